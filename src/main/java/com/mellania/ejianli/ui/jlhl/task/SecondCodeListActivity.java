package com.mellania.ejianli.ui.jlhl.task;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.FloorResult;
import com.mellania.ejianli.bean.GetAllPackageUnits;
import com.mellania.ejianli.bean.SectionResult;
import com.mellania.ejianli.bean.TaskChildCodeResult;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.RadioBox;
import com.mellania.ejianli.view.SlideSwitch;
import com.mellania.ejianli.view.SwipeItemLayout;
import com.mellania.ejianli.view.SwipeListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This screen lists the child nodes under one node of the code tree. The node's name,
 * code_tree_id, unitList and project_cur_code_id come in through the intent. Rows at the parent
 * level whose main_code_type is 1, 2 or 3 are shown as three fixed header rows. The list itself
 * holds the children of the first visible parent-level node whose main_code_type is 2. The list
 * has two modes: PAGE_COMMON for normal work, and PAGE_SNY_CODE for picking a target node to copy
 * floors and sections into.
 */
public class SecondCodeListActivity extends BaseActivity {
    private SwipeListView slv;
    /**
     * Replaced in copyCode before every copy, since a cancelled Timer cannot be rescheduled.
     */
    private Timer timer = new Timer(true);
    /**
     * Created with the activity on the main thread and used only to post the scroll-to-top in
     * initPage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };


    /**
     * The copy source chosen by the sync action. It starts as "" rather than null because the
     * selection click calls equals on it.
     */
    private String tongbuCodeTreeId = "";

    private TaskChildCodeResult.Code currentCode;
    private List<TaskChildCodeResult.Code> oneChildList;
    private TextView tv_code_name;
    private String codeName;
    private String projectId;
    private String code_tree_id;
    private String section_id;
    private List<TaskChildCodeResult.Code> oneList;

    private MyAdapter adapter;
    private TaskChildCodeResult.Code zhunbeiCode;
    private TaskChildCodeResult.Code shishiCode;
    private TaskChildCodeResult.Code yanshouCode;
    private LinearLayout ll_zhunbei;
    private TextView tv_zhunbei;
    private LinearLayout ll_shishi;
    private TextView tv_shishi;
    private LinearLayout ll_yanshou;
    private TextView tv_yanshou;
    private TaskChildCodeResult taskChildCodeResult;
    private TaskChildCodeResult.Code currentSelectCode;
    private String project_cur_code_id;
    private ScrollView sv;
    private List<GetAllPackageUnits.Unit> unitList;
    private List<GetAllPackageUnits.Unit> oneLevelSelectUnitList;
    private List<GetAllPackageUnits.Unit> threeLevelSelectUnitList;
    private final int PAGE_COMMON = 0;
    private final int PAGE_SNY_CODE = 1;
    /**
     * PAGE_COMMON shows the normal rows and actions. PAGE_SNY_CODE shows selection boxes and sends
     * the right-hand title button to onRight1Click.
     */
    private int pageType = PAGE_COMMON;
    private boolean isCengFendun = true;
    private boolean isQuOrHaoFenduan = true;
    private boolean isFenqu = true;
    /**
     * True while the floor tab is active in the combined setup dialog used by types 0 and 3; the
     * button click reads it to know which inputs to check.
     */
    private boolean isSelectCengTab = true;
    private AlertDialog createFloorDialog;
    private String floor_id;
    private Dialog dialog;
    Dialog selectDialog;
    int floor_or_area;
    /**
     * code_tree_id of the main_code_type 2 node found by getParentCodes. It is used as the parent
     * in both getChildCodes and getCodes, and stays "" until such a node is found.
     */
    String ShigongCodeId = "";
    /**
     * True means the unit list must be fetched before its dialog opens. A fetch sets it to false,
     * and a successful setUnit for that level sets it back to true.
     */
    boolean isNeedLoadOneLevel = true;
    boolean isNeedLoadThreeLevel = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fetchIntent must run before initDatas, which puts codeName into the title and header.
        // The views must be bound before their listeners are set.
        setViewTitleAndLoad(R.layout.activity_second_code_list);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();

    }

    /**
     * unitList is the full set of units offered in the first-level unit dialog. The cast assumes
     * the sender put a List of GetAllPackageUnits.Unit.
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        codeName = intent.getStringExtra("codeName");
        code_tree_id = intent.getStringExtra("code_tree_id");
        unitList = (List<GetAllPackageUnits.Unit>) intent.getSerializableExtra("unitList");
        project_cur_code_id = intent.getStringExtra("project_cur_code_id");
    }

    private void bindViews() {
        tv_code_name = (TextView) findViewById(R.id.tv_code_name);
        sv = (ScrollView) findViewById(R.id.sv);
        ll_zhunbei = (LinearLayout) findViewById(R.id.ll_zhunbei);
        tv_zhunbei = (TextView) findViewById(R.id.tv_zhunbei);
        ll_shishi = (LinearLayout) findViewById(R.id.ll_shishi);
        tv_shishi = (TextView) findViewById(R.id.tv_shishi);
        slv = (SwipeListView) findViewById(R.id.slv);
        ll_yanshou = (LinearLayout) findViewById(R.id.ll_yanshou);
        tv_yanshou = (TextView) findViewById(R.id.tv_yanshou);
    }

    private void initDatas() {
        // projectId is read from preferences, with "" as the default, and forms part of almost
        // every request URL and body below.
        projectId = SpUtils.getInstance(context).getString("project_id", "");
        setBaseTitle(codeName);
        tv_code_name.setText(codeName);
    }

    /**
     * Every return to this screen reloads the tree, so changes made in the preview or floor
     * screens show up. A setup dialog left open when another screen was started is closed first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (createFloorDialog != null && createFloorDialog.isShowing()) {
            createFloorDialog.dismiss();
        }
        getParentCodes(code_tree_id);
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Only acts in selection mode. It takes the first child row marked isSelect as the copy
     * target; the row click handler keeps at most one such row. oneChildList must have been loaded
     * by getChildCodes.
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // 找到当前选中的节点
        TaskChildCodeResult.Code currentCode = null;
        for (int i = 0; i < oneChildList.size(); i++) {
            TaskChildCodeResult.Code tempCurrentCode = oneChildList.get(i);
            if (tempCurrentCode.isSelect) {
                currentCode = tempCurrentCode;
                break;
            }
        }
        if (currentCode == null) {
            ToastUtils.shortgmsg(context, "当前没有选中节点");
            return;
        } else {
            copyCode(currentCode);
        }
    }

    private void bindListeners() {
        // A node with init_floor 0 has no floors or sections yet. The setup dialog opens only when
        // Util.isCurrentUnitIsFenBao is false; otherwise a toast is shown. A node already set up
        // is stored in currentSelectCode before getFloor, because getFloor's callbacks read it to
        // build the next intents.
        slv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final TaskChildCodeResult.Code code = oneChildList.get(position);
                if (code.init_floor == 0) {
                    if (Util.isCurrentUnitIsFenBao(context)) {
                        ToastUtils.shortgmsg(context, "节点暂未设置");
                    } else {
                        showCreateFloorDialogNew(code);
                    }
                } else {
                    currentSelectCode = code;
                    getFloor(code.code_tree_id);
                }

            }
        });
        // The header rows share one rule: status 0 or 2 asks to add the node, and any other status
        // asks to finish it. When Util.isCurrentUnitIsFenBao is true, a tap does nothing. The row
        // is only visible when yanshouCode is non-null.
        tv_yanshou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isCurrentUnitIsFenBao(context)) {

                } else {
                    final TaskChildCodeResult.Code code = yanshouCode;
                    if (code.status == 0 || code.status == 2) {
                        Util.showDialog(context, "确定添加当前节点", "取消", "确定", null, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addCode(code);
                            }
                        });


                    } else {
                        Util.showDialog(context, "确定完成当前节点", "取消", "确定", null, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finishCode(code);
                            }
                        });

                    }
                }

            }
        });
        tv_zhunbei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isCurrentUnitIsFenBao(context)) {

                } else {
                    final TaskChildCodeResult.Code code = zhunbeiCode;
                    if (code.status == 0 || code.status == 2) {
                        Util.showDialog(context, "确定添加当前节点", "取消", "确定", null, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addCode(code);
                            }
                        });

                    } else {
                        Util.showDialog(context, "确定完成当前节点", "取消", "确定", null, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finishCode(code);
                            }
                        });

                    }
                }

            }
        });
        tv_shishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type 2 row adds one more condition: nodes with main_code_type 2 never get
                // the add or finish dialog.
                final TaskChildCodeResult.Code code = shishiCode;
                // main_code_type为2的节点不能点击添加或者完成
                if (Util.isCurrentUnitIsFenBao(context) || code.main_code_type == 2) {

                } else {
                    if (code.status == 0 || code.status == 2) {
                        Util.showDialog(context, "确定添加当前节点", "取消", "确定", null, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addCode(code);
                            }
                        });


                    } else {
                        Util.showDialog(context, "确定完成当前节点", "取消", "确定", null, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finishCode(code);
                            }
                        });

                    }
                }

            }
        });
    }

    /**
     * Fetches the floors of the tapped node, with their sections (get_sections=1). Setting the
     * cache expiry to 0 keeps xUtils from answering with a cached copy; after a floor setup in
     * another screen, the fresh layout must be read. With no floors at all, or a single floor
     * whose only section is the default one, the flow goes on to getCodes. Otherwise it opens
     * FloorAndSectionListActivity.
     */
    private void getFloor(String code_tree_id) {
        section_id = null;
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        // URL form: getFloors/<projectId>/<code_tree_id>.
        String url = ConstantUtils.getFloors + "/" + projectId + "/" + code_tree_id;
        httpUtils.configCurrentHttpCacheExpiry(0);
        params.addQueryStringParameter("get_sections", "1");
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                dialog.dismiss();

                try {
                    JSONObject jsonObject;
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        FloorResult resultNew = JsonUtils.ToGson(msg, FloorResult.class);
                        if (Util.isListNotNull(resultNew.floors)) {
                            // is_floor 0 means only the first floor is looked at. Its sections are
                            // shown directly, with no floor level in between.
                            if (resultNew.is_floor == 0) {
                                FloorResult.Floor floor = resultNew.floors.get(0);
                                if (Util.isListNotNull(floor.sections)) {
                                    // A section with section_num 0 is the default section. It is
                                    // taken out of the list shown to the user, and its id is kept
                                    // both as the floor's default_section_id and in the field
                                    // section_id that getCodes sends. For example, with sections
                                    // [num 0 id A, num 1 id B, num 2 id C], the result is a list
                                    // [B, C], default_section_id A and section_id A.
                                    for (int i = 0; i < floor.sections.size(); i++) {
                                        SectionResult.Section section = floor.sections.get(i);
                                        if (section.section_num == 0) {
                                            floor.sections.remove(i);
                                            floor.default_section_id = section.section_id;
                                            section_id = section.section_id;
                                            // Steps back so the element shifted into slot i after
                                            // the removal is still checked.
                                            i--;
                                        }
                                    }

                                }

                                // If only the default section existed, nothing is left to pick
                                // from, so the child codes under that default section are loaded
                                // instead.
                                if (Util.isListNotNull(floor.sections)) {
                                    Intent intent = new Intent(context, FloorAndSectionListActivity.class);
                                    intent.putExtra("sectionList", (Serializable) floor.sections);
                                    intent.putExtra("floor_or_area", currentSelectCode.floor_or_area);
                                    intent.putExtra("code_tree_id", currentSelectCode.code_tree_id);
                                    intent.putExtra("project_cur_code_id", currentSelectCode.project_cur_code_id);
                                    intent.putExtra("is_pseudo_node", currentSelectCode.is_pseudo_node);
                                    intent.putExtra("codeName", codeName + "/" + currentSelectCode.name);
                                    startActivity(intent);
                                } else {
                                    getCodes();
                                }
                            } else {
                                // For multi-floor results, the default section is stripped from
                                // every floor. The field section_id is left untouched here, unlike
                                // the single-floor case.
                                for (FloorResult.Floor floor : resultNew.floors) {
                                    if (Util.isListNotNull(floor.sections)) {
                                        for (int i = 0; i < floor.sections.size(); i++) {
                                            SectionResult.Section section = floor.sections.get(i);
                                            if (section.section_num == 0) {
                                                floor.sections.remove(i);
                                                floor.default_section_id = section.section_id;
                                                i--;
                                            }
                                        }

                                    }
                                }
                                Intent intent = new Intent(context, FloorAndSectionListActivity.class);
                                intent.putExtra("floor_or_area", currentSelectCode.floor_or_area);
                                intent.putExtra("floorList", (Serializable) resultNew.floors);
                                intent.putExtra("code_tree_id", currentSelectCode.code_tree_id);
                                intent.putExtra("project_cur_code_id", currentSelectCode.project_cur_code_id);
                                intent.putExtra("is_pseudo_node", currentSelectCode.is_pseudo_node);
                                intent.putExtra("codeName", codeName + "/" + currentSelectCode.name);
                                startActivity(intent);
                            }
                        } else {
                            getCodes();
                        }


                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private void getCodes() {
        // section_id holds the value written by the latest getFloor. It falls back to "0" only while it
        // is still empty, the same section segment that getParentCodes and getChildCodes send.
        if (StringUtil.isNullOrEmpty(section_id)) {
            section_id = "0";
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        // The parent segment of this URL is ShigongCodeId, the main_code_type 2 node found in
        // getParentCodes, not the tapped node's own code_tree_id.
        String url = ConstantUtils.getChildCodesNoNode + "/" + projectId + "/" + ShigongCodeId + "/" + section_id;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject;
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        taskChildCodeResult = JsonUtils.ToGson(msg, TaskChildCodeResult.class);
                        // Any child codes at all open FinalSectionOrCodeListActivity with the
                        // whole result. With none, the tapped node itself is offered for add or
                        // finish. The inner size check repeats this test, so its else branch is
                        // never reached.
                        if (taskChildCodeResult.codes != null && taskChildCodeResult.codes.size() > 0) {
                            List<TaskChildCodeResult.Code> codes = taskChildCodeResult.codes;
                            if (codes != null && codes.size() > 0) {
                                Intent intent = new Intent(context, FinalSectionOrCodeListActivity.class);
                                intent.putExtra("taskChildCodeResult", taskChildCodeResult);
                                intent.putExtra("code_tree_id", code_tree_id);
                                intent.putExtra("codeName", codeName + "/" + currentSelectCode.name);
                                intent.putExtra("is_pseudo_node", currentSelectCode.is_pseudo_node);
                                intent.putExtra("section_id", section_id);
                                startActivity(intent);
                            } else {
                                operateNoChildData();
                            }

                        } else {
                            operateNoChildData();
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * For a node with no children left to open, this offers the same choice as the header rows.
     * Status 0 or 2 asks to add it through addCode, and any other status asks to finish it. Nodes
     * with main_code_type 2 get no dialog.
     */
    private void operateNoChildData() {
        final TaskChildCodeResult.Code code = currentSelectCode;
        if (code.main_code_type == 2) {
            // main_code_type为2的节点不能点击添加或者完成

        } else {
            if (code.status == 0 || code.status == 2) {
                Util.showDialog(context, "确定添加当前节点", "取消", "确定", null, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addCode(code);
                    }
                });


            } else {
                Util.showDialog(context, "确定完成当前节点", "取消", "确定", null, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishCode(code);
                    }
                });

            }
        }
    }

    /**
     * Used for floor_or_area 7, where the node is set up with no floors and no sections at all.
     * Sending noNeedFloorSection "1" to the batch endpoint marks it as set up. On success the
     * whole page is reloaded, so the node's init_floor is re-read from the server.
     */
    private void initNocengNoduan(TaskChildCodeResult.Code code) {
        String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap<>();
        List<FloorResult.Floor> floors = new ArrayList<>();
        // The project id is read again from preferences here rather than taken from the field
        // projectId; both use the key "project_id".
        map.put("project_id", SpUtils.getInstance(context).getString("project_id", ""));
        map.put("code_tree_id", code.code_tree_id);
        map.put("noNeedFloorSection", "1");
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addFloorAndSectionBatchWithName, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dialog.dismiss();
                    JSONObject jsonObject;
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    // errcode is compared as an integer here, while the other callbacks compare
                    // the string "200". Integer.parseInt throws NumberFormatException for a
                    // non-numeric code, and only JSONException is caught.
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.shortgmsg(context, "初始化成功");
                        getParentCodes(code_tree_id);
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each floor_or_area value selects a different setup form. 7 skips the dialog and initializes
     * directly. 0 offers floors above and below ground, or zones/numbers, on two tabs. 3 is the
     * same but with only above-ground floors. 1 offers zones or numbers with optional sections. 4
     * offers numbers only. 5 offers zones or numbers with no sections. 8 offers zones only. 6
     * offers floors above and below ground. 2 offers below-ground floors only. Every form ends by
     * opening PreviewFloorSectionActivity rather than saving anything itself.
     */
    private void showCreateFloorDialogNew(final TaskChildCodeResult.Code code) {
        // Also stored in the field so the branches below can test it.
        floor_or_area = code.floor_or_area;
        final int type = floor_or_area;
        if (type == 7) {
            initNocengNoduan(code);
        } else {
            createFloorDialog = new AlertDialog.Builder(context).create();
            // An AlertDialog whose view cannot take text input sets FLAG_ALT_FOCUSABLE_IM on its
            // window, and that keeps the soft keyboard away from EditTexts added later. This
            // throwaway EditText makes the dialog count as a text-input dialog, so the number
            // fields put in through window.setContentView below can bring up the keyboard.
            createFloorDialog.setView(new EditText(context));
            // show() has to come before window.setContentView and the width change. AlertDialog
            // installs its own content the first time it is shown, and that would replace a layout
            // set on the window any earlier.
            createFloorDialog.show();
            // 点击外面不能消失
            createFloorDialog.setCanceledOnTouchOutside(false);
            // The dialog is made 60dp narrower than the screen. For example, if Util.dip2px
            // returns 180 for 60dp, a 1080px wide screen gives a 900px wide dialog.
            int screenWidth = ((WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getWidth(); // 手机屏幕的宽度
            // 得到对话框的窗口．
            Window alerDialogWindow = createFloorDialog.getWindow();
            WindowManager.LayoutParams lp = alerDialogWindow
                    .getAttributes();
            lp.width = screenWidth - Util.dip2px(context, 60); // 设置宽度
            alerDialogWindow.setAttributes(lp);
            // isSelectCengTab is a field shared by every dialog. Resetting it on dismiss makes the
            // next dialog start on the floor tab, which matches the initial tab state set below.
            createFloorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    isSelectCengTab = true;
                }
            });
            Window window = createFloorDialog.getWindow();
            if (floor_or_area == 0) {

                window.setContentView(R.layout.dialog_ceng_and_duan_and_hao);
                final TextView tv_ceng = (TextView) window.findViewById(R.id.tv_ceng);
                final TextView tv_qu_and_hao = (TextView) window.findViewById(R.id.tv_qu_and_hao);

                final LinearLayout ll_ceng = (LinearLayout) window.findViewById(R.id.ll_ceng);


                final EditText et_dishang_ceng_number = (EditText) window.findViewById(R.id.et_dishang_ceng_number);
                final EditText et_dixia_ceng_number = (EditText) window.findViewById(R.id.et_dixia_ceng_number);
                final SlideSwitch switch_ceng_duan = (SlideSwitch) window.findViewById(R.id.switch_ceng_duan);
                final EditText et_ceng_duan_number = (EditText) window.findViewById(R.id.et_ceng_duan_number);


                final LinearLayout ll_hao_or_qu = (LinearLayout) window.findViewById(R.id.ll_hao_or_qu);


                final LinearLayout ll_select_qu_and_hao = (LinearLayout) window.findViewById(R.id.ll_select_qu_and_hao);
                final EditText et_quhao_number = (EditText) window.findViewById(R.id.et_quhao_number);

                final LinearLayout ll_select_qu = (LinearLayout) window.findViewById(R.id.ll_select_qu);
                final LinearLayout ll_select_hao = (LinearLayout) window.findViewById(R.id.ll_select_hao);
                final SlideSwitch switch_quhao_duan = (SlideSwitch) window.findViewById(R.id.switch_quhao_duan);
                final EditText et_quhao_duan_number = (EditText) window.findViewById(R.id.et_quhao_duan_number);

                final RadioBox rb_qu = (RadioBox) window.findViewById(R.id.rb_qu);
                final RadioBox rb_hao = (RadioBox) window.findViewById(R.id.rb_hao);


                final TextView tv_haonuber_tag = (TextView) window.findViewById(R.id.tv_haonuber_tag);
                final TextView tv_qunuber_tag = (TextView) window.findViewById(R.id.tv_qunuber_tag);


                final Button button = (Button) window.findViewById(R.id.bt);
                // true表分层   false 表分区/号
                tv_ceng.setSelected(true);
                tv_ceng.setTextColor(getResources().getColor(R.color.white));
                tv_qu_and_hao.setSelected(false);
                tv_qu_and_hao.setTextColor(getResources().getColor(R.color.font_black));
                ll_ceng.setVisibility(View.VISIBLE);
                ll_hao_or_qu.setVisibility(View.GONE);
                rb_qu.setStateOn(true);
                rb_hao.setStateOn(false);
                tv_ceng.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isSelectCengTab = true;
                        tv_ceng.setSelected(true);
                        tv_ceng.setTextColor(getResources().getColor(R.color.white));
                        tv_qu_and_hao.setSelected(false);
                        tv_qu_and_hao.setTextColor(getResources().getColor(R.color.font_black));
                        ll_ceng.setVisibility(View.VISIBLE);
                        ll_hao_or_qu.setVisibility(View.GONE);
                    }
                });
                tv_qu_and_hao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isSelectCengTab = false;
                        tv_qu_and_hao.setSelected(true);
                        tv_qu_and_hao.setTextColor(getResources().getColor(R.color.white));
                        tv_ceng.setSelected(false);
                        tv_ceng.setTextColor(getResources().getColor(R.color.font_black));
                        ll_ceng.setVisibility(View.GONE);
                        ll_hao_or_qu.setVisibility(View.VISIBLE);
                    }
                });
                ll_select_qu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_quhao_number.setHint("请输入区数量");
                        rb_qu.setStateOn(true);
                        tv_qunuber_tag.setTextColor(getResources().getColor(R.color.base_title_bg));
                        rb_hao.setStateOn(false);
                        tv_haonuber_tag.setTextColor(getResources().getColor(R.color.font_black));
                    }
                });
                ll_select_hao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_quhao_number.setHint("请输入号数量");
                        rb_hao.setStateOn(true);
                        tv_haonuber_tag.setTextColor(getResources().getColor(R.color.base_title_bg));
                        rb_qu.setStateOn(false);
                        tv_qunuber_tag.setTextColor(getResources().getColor(R.color.font_black));
                    }
                });
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The button reads isSelectCengTab at click time, so whichever tab is
                        // visible decides which inputs are checked and sent.
                        if (isSelectCengTab) {
                            // Floor rule: the above- and below-ground fields may not both be
                            // empty, and their parsed sum must be above 0. For example, 5 and 0
                            // passes, while 0 and 0 is refused.
                            int dishangFloorNumber = Util.parseInt(et_dishang_ceng_number.getText().toString());
                            int dixiaFloorNumber = Util.parseInt(et_dixia_ceng_number.getText().toString());
                            if (StringUtil.isNullOrEmpty(et_dishang_ceng_number.getText().toString()) && StringUtil.isNullOrEmpty(et_dixia_ceng_number.getText().toString())) {
                                ToastUtils.shortgmsg(context, "地上或者地下的层数不能同时为空");
                                return;
                            } else {
                                if (dishangFloorNumber + dixiaFloorNumber > 0) {

                                } else {
                                    ToastUtils.shortgmsg(context, "地上地下不能同时为空，或者为0");
                                    return;
                                }
                            }
                            // With the section switch off, sectionNumber stays 0. A positive count
                            // is only required when the switch is on.
                            int sectionNumber = 0;
                            //是否分段
                            if (switch_ceng_duan.getOnState()) {
                                if (StringUtil.isNullOrEmpty(et_ceng_duan_number.getText().toString())) {
                                    ToastUtils.shortgmsg(context, "分层的段数不能为空");
                                    return;
                                } else {
                                    sectionNumber = Util.parseInt(et_ceng_duan_number.getText().toString());
                                    if (sectionNumber <= 0) {
                                        ToastUtils.shortgmsg(context, "分层不能为0");
                                        return;
                                    }
                                }
                            }

                            // The dialog is dismissed before the preview starts; onResume would
                            // also close it if it were still showing.
                            createFloorDialog.dismiss();
                            // Floor mode puts dishangFloorNumber and dixiaFloorNumber, while zone
                            // and number modes put quNumber or haoNumber instead. Each intent
                            // carries exactly one of these sets.
                            Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
                            intent.putExtra("project_cur_code_id", code.project_cur_code_id);
                            intent.putExtra("dishangFloorNumber", dishangFloorNumber);
                            intent.putExtra("dixiaFloorNumber", dixiaFloorNumber);
                            intent.putExtra("sectionNumber", sectionNumber);
                            intent.putExtra("code_tree_id", code.code_tree_id);
                            startActivity(intent);
                        } else {

                            // On the zone/number tab, the radio picks the meaning of the single
                            // count field. Both choices share et_quhao_number and the same section
                            // switch.
                            if (rb_qu.getStateOn()) {
                                // 选中的是区
                                if (StringUtil.isNullOrEmpty(et_quhao_number.getText().toString())) {
                                    ToastUtils.shortgmsg(context, "分区的数量不能为空");
                                    return;
                                } else {
                                    int quNumber = Util.parseInt(et_quhao_number.getText().toString());
                                    // 是否分段
                                    int sectionNumber = 0;
                                    if (quNumber <= 0) {
                                        ToastUtils.shortgmsg(context, "分区的数量不能为0");
                                        return;
                                    }
                                    if (switch_quhao_duan.getOnState()) {
                                        if (StringUtil.isNullOrEmpty(et_quhao_duan_number.getText().toString())) {
                                            ToastUtils.shortgmsg(context, "分段的数量不能为空");
                                            return;
                                        } else {
                                            sectionNumber = Util.parseInt(et_quhao_duan_number.getText().toString());
                                            if (sectionNumber <= 0) {
                                                ToastUtils.shortgmsg(context, "分段的数量不能为0");
                                                return;
                                            }
                                        }
                                    }
                                    createFloorDialog.dismiss();
                                    Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
                                    intent.putExtra("project_cur_code_id", code.project_cur_code_id);
                                    intent.putExtra("quNumber", quNumber);
                                    intent.putExtra("sectionNumber", sectionNumber);
                                    intent.putExtra("code_tree_id", code.code_tree_id);
                                    startActivity(intent);
                                }
                            } else {
                                // 选中的是号
                                if (StringUtil.isNullOrEmpty(et_quhao_number.getText().toString())) {
                                    ToastUtils.shortgmsg(context, "分号的数量不能为空");
                                    return;
                                } else {
                                    int haoNumber = Util.parseInt(et_quhao_number.getText().toString());
                                    // 是否分段
                                    int sectionNumber = 0;
                                    if (haoNumber <= 0) {
                                        ToastUtils.shortgmsg(context, "分号的数量不能为0");
                                        return;
                                    }
                                    if (switch_quhao_duan.getOnState()) {
                                        if (StringUtil.isNullOrEmpty(et_quhao_duan_number.getText().toString())) {
                                            ToastUtils.shortgmsg(context, "分段的数量不能为空");
                                            return;
                                        } else {
                                            sectionNumber = Util.parseInt(et_quhao_duan_number.getText().toString());
                                            if (sectionNumber <= 0) {
                                                ToastUtils.shortgmsg(context, "分段的数量不能为0");
                                                return;
                                            }
                                        }
                                    }
                                    createFloorDialog.dismiss();
                                    Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
                                    intent.putExtra("project_cur_code_id", code.project_cur_code_id);
                                    intent.putExtra("haoNumber", haoNumber);
                                    intent.putExtra("sectionNumber", sectionNumber);
                                    intent.putExtra("code_tree_id", code.code_tree_id);
                                    startActivity(intent);
                                }
                            }
                        }


                    }
                });
            } else if (floor_or_area == 3) {
                window.setContentView(R.layout.dialog_ceng_and_duan_and_hao);
                final TextView tv_ceng = (TextView) window.findViewById(R.id.tv_ceng);
                final TextView tv_qu_and_hao = (TextView) window.findViewById(R.id.tv_qu_and_hao);

                final LinearLayout ll_ceng = (LinearLayout) window.findViewById(R.id.ll_ceng);


                final EditText et_dishang_ceng_number = (EditText) window.findViewById(R.id.et_dishang_ceng_number);
                final EditText et_dixia_ceng_number = (EditText) window.findViewById(R.id.et_dixia_ceng_number);
                final SlideSwitch switch_ceng_duan = (SlideSwitch) window.findViewById(R.id.switch_ceng_duan);
                final EditText et_ceng_duan_number = (EditText) window.findViewById(R.id.et_ceng_duan_number);


                final LinearLayout ll_hao_or_qu = (LinearLayout) window.findViewById(R.id.ll_hao_or_qu);


                final LinearLayout ll_select_qu_and_hao = (LinearLayout) window.findViewById(R.id.ll_select_qu_and_hao);
                final EditText et_quhao_number = (EditText) window.findViewById(R.id.et_quhao_number);

                final LinearLayout ll_select_qu = (LinearLayout) window.findViewById(R.id.ll_select_qu);
                final LinearLayout ll_select_hao = (LinearLayout) window.findViewById(R.id.ll_select_hao);
                final SlideSwitch switch_quhao_duan = (SlideSwitch) window.findViewById(R.id.switch_quhao_duan);
                final EditText et_quhao_duan_number = (EditText) window.findViewById(R.id.et_quhao_duan_number);

                final RadioBox rb_qu = (RadioBox) window.findViewById(R.id.rb_qu);
                final RadioBox rb_hao = (RadioBox) window.findViewById(R.id.rb_hao);


                final TextView tv_haonuber_tag = (TextView) window.findViewById(R.id.tv_haonuber_tag);
                final TextView tv_qunuber_tag = (TextView) window.findViewById(R.id.tv_qunuber_tag);
                // 只有地上层，隐藏地下层数输入
                TextView tv_dixia_tag = (TextView) window.findViewById(R.id.tv_dixia_tag);
                tv_dixia_tag.setVisibility(View.GONE);
                et_dixia_ceng_number.setVisibility(View.GONE);
                final Button button = (Button) window.findViewById(R.id.bt);
                // true表分层   false 表分区/号
                tv_ceng.setSelected(true);
                tv_ceng.setTextColor(getResources().getColor(R.color.white));
                tv_qu_and_hao.setSelected(false);
                tv_qu_and_hao.setTextColor(getResources().getColor(R.color.font_black));
                ll_ceng.setVisibility(View.VISIBLE);
                ll_hao_or_qu.setVisibility(View.GONE);
                rb_qu.setStateOn(true);
                rb_hao.setStateOn(false);
                tv_ceng.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isSelectCengTab = true;
                        tv_ceng.setSelected(true);
                        tv_ceng.setTextColor(getResources().getColor(R.color.white));
                        tv_qu_and_hao.setSelected(false);
                        tv_qu_and_hao.setTextColor(getResources().getColor(R.color.font_black));
                        ll_ceng.setVisibility(View.VISIBLE);
                        ll_hao_or_qu.setVisibility(View.GONE);
                    }
                });
                tv_qu_and_hao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isSelectCengTab = false;
                        tv_qu_and_hao.setSelected(true);
                        tv_qu_and_hao.setTextColor(getResources().getColor(R.color.white));
                        tv_ceng.setSelected(false);
                        tv_ceng.setTextColor(getResources().getColor(R.color.font_black));
                        ll_ceng.setVisibility(View.GONE);
                        ll_hao_or_qu.setVisibility(View.VISIBLE);
                    }
                });
                ll_select_qu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_quhao_number.setHint("请输入区数量");
                        rb_qu.setStateOn(true);
                        tv_qunuber_tag.setTextColor(getResources().getColor(R.color.base_title_bg));
                        rb_hao.setStateOn(false);
                        tv_haonuber_tag.setTextColor(getResources().getColor(R.color.font_black));
                    }
                });
                ll_select_hao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_quhao_number.setHint("请输入号数量");
                        rb_hao.setStateOn(true);
                        tv_haonuber_tag.setTextColor(getResources().getColor(R.color.base_title_bg));
                        rb_qu.setStateOn(false);
                        tv_qunuber_tag.setTextColor(getResources().getColor(R.color.font_black));
                    }
                });
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Type 3 has no below-ground input, so dixiaFloorNumber is always sent as
                        // 0 and the above-ground count alone must be at least 1.
                        if (isSelectCengTab) {
                            int dishangFloorNumber = 0;
                            int dixiaFloorNumber = 0;
                            if (StringUtil.isNullOrEmpty(et_dishang_ceng_number.getText().toString())) {
                                ToastUtils.shortgmsg(context, "地上层数不能为空");
                                return;
                            }
                            dishangFloorNumber = Util.parseInt(et_dishang_ceng_number.getText().toString());
                            if (dishangFloorNumber <= 0) {
                                ToastUtils.shortgmsg(context, "地上的层数不能为空");
                                return;
                            }
                            int sectionNumber = 0;
                            //是否分段
                            if (switch_ceng_duan.getOnState()) {
                                if (StringUtil.isNullOrEmpty(et_ceng_duan_number.getText().toString())) {
                                    ToastUtils.shortgmsg(context, "分层的段数不能为空");
                                    return;
                                } else {
                                    sectionNumber = Util.parseInt(et_ceng_duan_number.getText().toString());
                                    if (sectionNumber <= 0) {
                                        ToastUtils.shortgmsg(context, "分层不能为0");
                                        return;
                                    }
                                }
                            }

                            createFloorDialog.dismiss();
                            Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
                            intent.putExtra("project_cur_code_id", code.project_cur_code_id);
                            intent.putExtra("dishangFloorNumber", dishangFloorNumber);
                            intent.putExtra("dixiaFloorNumber", dixiaFloorNumber);
                            intent.putExtra("sectionNumber", sectionNumber);
                            intent.putExtra("code_tree_id", code.code_tree_id);
                            startActivity(intent);
                        } else {

                            if (rb_qu.getStateOn()) {
                                // 选中的是区
                                if (StringUtil.isNullOrEmpty(et_quhao_number.getText().toString())) {
                                    ToastUtils.shortgmsg(context, "分区的数量不能为空");
                                    return;
                                } else {
                                    int quNumber = Util.parseInt(et_quhao_number.getText().toString());
                                    // 是否分段
                                    int sectionNumber = 0;
                                    if (quNumber <= 0) {
                                        ToastUtils.shortgmsg(context, "分区的数量不能为0");
                                        return;
                                    }
                                    if (switch_quhao_duan.getOnState()) {
                                        if (StringUtil.isNullOrEmpty(et_quhao_duan_number.getText().toString())) {
                                            ToastUtils.shortgmsg(context, "分段的数量不能为空");
                                            return;
                                        } else {
                                            sectionNumber = Util.parseInt(et_quhao_duan_number.getText().toString());
                                            if (sectionNumber <= 0) {
                                                ToastUtils.shortgmsg(context, "分段的数量不能为0");
                                                return;
                                            }
                                        }
                                    }
                                    createFloorDialog.dismiss();
                                    Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
                                    intent.putExtra("project_cur_code_id", code.project_cur_code_id);
                                    intent.putExtra("quNumber", quNumber);
                                    intent.putExtra("sectionNumber", sectionNumber);
                                    intent.putExtra("code_tree_id", code.code_tree_id);
                                    startActivity(intent);
                                }
                            } else {
                                // 选中的是号
                                if (StringUtil.isNullOrEmpty(et_quhao_number.getText().toString())) {
                                    ToastUtils.shortgmsg(context, "分号的数量不能为空");
                                    return;
                                } else {
                                    int haoNumber = Util.parseInt(et_quhao_number.getText().toString());
                                    // 是否分段
                                    int sectionNumber = 0;
                                    if (haoNumber <= 0) {
                                        ToastUtils.shortgmsg(context, "分号的数量不能为0");
                                        return;
                                    }
                                    if (switch_quhao_duan.getOnState()) {
                                        if (StringUtil.isNullOrEmpty(et_quhao_duan_number.getText().toString())) {
                                            ToastUtils.shortgmsg(context, "分段的数量不能为空");
                                            return;
                                        } else {
                                            sectionNumber = Util.parseInt(et_quhao_duan_number.getText().toString());
                                            if (sectionNumber <= 0) {
                                                ToastUtils.shortgmsg(context, "分段的数量不能为0");
                                                return;
                                            }
                                        }
                                    }
                                    createFloorDialog.dismiss();
                                    Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
                                    intent.putExtra("project_cur_code_id", code.project_cur_code_id);
                                    intent.putExtra("haoNumber", haoNumber);
                                    intent.putExtra("sectionNumber", sectionNumber);
                                    intent.putExtra("code_tree_id", code.code_tree_id);
                                    startActivity(intent);
                                }
                            }
                        }


                    }
                });

            } else if (floor_or_area == 1) {
                window.setContentView(R.layout.dialog_create_qu_or_hao_duan);
                final TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
                final EditText et_number = (EditText) window.findViewById(R.id.et_number);
                final LinearLayout ll_select_qu = (LinearLayout) window.findViewById(R.id.ll_select_qu);
                final RadioBox rb_qu = (RadioBox) window.findViewById(R.id.rb_qu);
                final TextView tv_qunuber_tag = (TextView) window.findViewById(R.id.tv_qunuber_tag);

                final LinearLayout ll_select_hao = (LinearLayout) window.findViewById(R.id.ll_select_hao);
                final RadioBox rb_hao = (RadioBox) window.findViewById(R.id.rb_hao);
                final TextView tv_haonuber_tag = (TextView) window.findViewById(R.id.tv_haonuber_tag);

                final SlideSwitch switch_quhao_duan = (SlideSwitch) window.findViewById(R.id.switch_quhao_duan);
                final EditText et_quhao_duan_number = (EditText) window.findViewById(R.id.et_quhao_duan_number);
                final LinearLayout ll_fenduan = (LinearLayout) window.findViewById(R.id.ll_fenduan);
                final Button button = (Button) window.findViewById(R.id.bt);
                // rb_qu选中时创建分区，否则创建分号
                tv_title.setText("分区/号");
                rb_hao.setStateOn(false);
                ll_select_qu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_number.setHint("请输入区数量");
                        rb_qu.setStateOn(true);
                        tv_qunuber_tag.setTextColor(getResources().getColor(R.color.base_title_bg));
                        rb_hao.setStateOn(false);
                        tv_haonuber_tag.setTextColor(getResources().getColor(R.color.font_black));
                    }
                });
                ll_select_hao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_number.setHint("请输入号数量");
                        rb_hao.setStateOn(true);
                        tv_haonuber_tag.setTextColor(getResources().getColor(R.color.base_title_bg));
                        rb_qu.setStateOn(false);
                        tv_qunuber_tag.setTextColor(getResources().getColor(R.color.font_black));
                    }
                });
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (rb_qu.getStateOn()) {
                            //创建分区
                            if (StringUtil.isNullOrEmpty(et_number.getText().toString())) {
                                ToastUtils.shortgmsg(context, "区数量不能为空");
                                return;
                            } else {
                                int quNumber = Util.parseInt(et_number.getText().toString());
                                if (quNumber <= 0) {
                                    ToastUtils.shortgmsg(context, "区数量不能为0");
                                    return;
                                }
                                // sectionNumber is parsed before the switch is tested. With the
                                // switch off it is not checked, and the parsed field value is
                                // still sent as the section count.
                                int sectionNumber = Util.parseInt(et_quhao_duan_number.getText().toString());
                                if (switch_quhao_duan.getOnState()) {
                                    if (StringUtil.isNullOrEmpty(et_quhao_duan_number.getText().toString())) {
                                        ToastUtils.shortgmsg(context, "分段的数量不能为空");
                                        return;
                                    } else {
                                        if (sectionNumber <= 0) {
                                            ToastUtils.shortgmsg(context, "分段的数量不能为0");
                                            return;
                                        }
                                    }
                                }
                                createFloorDialog.dismiss();
                                Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
                                intent.putExtra("project_cur_code_id", code.project_cur_code_id);
                                intent.putExtra("quNumber", quNumber);
                                intent.putExtra("sectionNumber", sectionNumber);
                                intent.putExtra("code_tree_id", code.code_tree_id);
                                startActivity(intent);

                            }

                        } else {
                            //创建分号
                            if (StringUtil.isNullOrEmpty(et_number.getText().toString())) {
                                ToastUtils.shortgmsg(context, "号数量不能为空");
                                return;
                            } else {
                                int haoNumber = Util.parseInt(et_number.getText().toString());
                                if (haoNumber <= 0) {
                                    ToastUtils.shortgmsg(context, "号数量不能为0");
                                    return;
                                }
                                int sectionNumber = Util.parseInt(et_quhao_duan_number.getText().toString());
                                if (switch_quhao_duan.getOnState()) {
                                    if (StringUtil.isNullOrEmpty(et_quhao_duan_number.getText().toString())) {
                                        ToastUtils.shortgmsg(context, "分段的数量不能为空");
                                        return;
                                    } else {
                                        if (sectionNumber <= 0) {
                                            ToastUtils.shortgmsg(context, "分段的数量不能为0");
                                            return;
                                        }
                                    }
                                }
                                createFloorDialog.dismiss();
                                Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
                                intent.putExtra("project_cur_code_id", code.project_cur_code_id);
                                intent.putExtra("haoNumber", haoNumber);
                                intent.putExtra("sectionNumber", sectionNumber);
                                intent.putExtra("code_tree_id", code.code_tree_id);
                                startActivity(intent);

                            }
                        }
                    }
                });
            } else if (floor_or_area == 4) {
                window.setContentView(R.layout.dialog_create_qu_or_hao_duan);
                final TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
                final EditText et_number = (EditText) window.findViewById(R.id.et_number);
                final LinearLayout ll_select_qu = (LinearLayout) window.findViewById(R.id.ll_select_qu);
                final RadioBox rb_qu = (RadioBox) window.findViewById(R.id.rb_qu);
                final TextView tv_qunuber_tag = (TextView) window.findViewById(R.id.tv_qunuber_tag);

                final LinearLayout ll_select_hao = (LinearLayout) window.findViewById(R.id.ll_select_hao);
                final RadioBox rb_hao = (RadioBox) window.findViewById(R.id.rb_hao);
                final TextView tv_haonuber_tag = (TextView) window.findViewById(R.id.tv_haonuber_tag);

                final SlideSwitch switch_quhao_duan = (SlideSwitch) window.findViewById(R.id.switch_quhao_duan);
                final EditText et_quhao_duan_number = (EditText) window.findViewById(R.id.et_quhao_duan_number);
                final LinearLayout ll_fenduan = (LinearLayout) window.findViewById(R.id.ll_fenduan);


                final Button button = (Button) window.findViewById(R.id.bt);

                // Both radio rows are hidden, so type 4 can only create numbers and the radios
                // play no part.
                tv_title.setText("分号");
                et_number.setHint("请输入号数量");
                ll_select_qu.setVisibility(View.GONE);
                ll_select_hao.setVisibility(View.GONE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 创建分号
                        if (StringUtil.isNullOrEmpty(et_number.getText().toString())) {
                            ToastUtils.shortgmsg(context, "号数量不能为空");
                            return;
                        } else {
                            int haoNumber = Util.parseInt(et_number.getText().toString());
                            if (haoNumber <= 0) {
                                ToastUtils.shortgmsg(context, "号数量不能为0");
                                return;
                            }
                            int sectionNumber = Util.parseInt(et_quhao_duan_number.getText().toString());
                            if (switch_quhao_duan.getOnState()) {
                                if (StringUtil.isNullOrEmpty(et_quhao_duan_number.getText().toString())) {
                                    ToastUtils.shortgmsg(context, "分段的数量不能为空");
                                    return;
                                } else {
                                    if (sectionNumber <= 0) {
                                        ToastUtils.shortgmsg(context, "分段的数量不能为0");
                                        return;
                                    }
                                }
                            }
                            createFloorDialog.dismiss();
                            Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
                            intent.putExtra("project_cur_code_id", code.project_cur_code_id);
                            intent.putExtra("haoNumber", haoNumber);
                            intent.putExtra("sectionNumber", sectionNumber);
                            intent.putExtra("code_tree_id", code.code_tree_id);
                            startActivity(intent);
                        }
                    }
                });
            } else if (floor_or_area == 5) {
                window.setContentView(R.layout.dialog_create_qu_or_hao_duan);
                final TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
                final EditText et_number = (EditText) window.findViewById(R.id.et_number);
                final LinearLayout ll_select_qu = (LinearLayout) window.findViewById(R.id.ll_select_qu);
                final RadioBox rb_qu = (RadioBox) window.findViewById(R.id.rb_qu);
                final TextView tv_qunuber_tag = (TextView) window.findViewById(R.id.tv_qunuber_tag);

                final LinearLayout ll_select_hao = (LinearLayout) window.findViewById(R.id.ll_select_hao);
                final RadioBox rb_hao = (RadioBox) window.findViewById(R.id.rb_hao);
                final TextView tv_haonuber_tag = (TextView) window.findViewById(R.id.tv_haonuber_tag);

                final SlideSwitch switch_quhao_duan = (SlideSwitch) window.findViewById(R.id.switch_quhao_duan);
                final EditText et_quhao_duan_number = (EditText) window.findViewById(R.id.et_quhao_duan_number);
                final LinearLayout ll_fenduan = (LinearLayout) window.findViewById(R.id.ll_fenduan);
                final Button button = (Button) window.findViewById(R.id.bt);
                // rb_qu选中时创建分区，否则创建分号
                tv_title.setText("分区/号");
                rb_hao.setStateOn(false);
                // The section row is hidden for type 5, and the count is sent as a literal 0
                // whatever the section field holds.
                ll_fenduan.setVisibility(View.GONE);
                ll_select_qu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_number.setHint("请输入区数量");
                        rb_qu.setStateOn(true);
                        tv_qunuber_tag.setTextColor(getResources().getColor(R.color.base_title_bg));
                        rb_hao.setStateOn(false);
                        tv_haonuber_tag.setTextColor(getResources().getColor(R.color.font_black));
                    }
                });
                ll_select_hao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_number.setHint("请输入号数量");
                        rb_hao.setStateOn(true);
                        tv_haonuber_tag.setTextColor(getResources().getColor(R.color.base_title_bg));
                        rb_qu.setStateOn(false);
                        tv_qunuber_tag.setTextColor(getResources().getColor(R.color.font_black));
                    }
                });
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (rb_qu.getStateOn()) {
                            //创建分区
                            if (StringUtil.isNullOrEmpty(et_number.getText().toString())) {
                                ToastUtils.shortgmsg(context, "区数量不能为空");
                                return;
                            } else {
                                int quNumber = Util.parseInt(et_number.getText().toString());
                                if (quNumber <= 0) {
                                    ToastUtils.shortgmsg(context, "区数量不能为0");
                                    return;
                                }


                                // No section count is read for type 5. A zone or number count of 1
                                // or more is the only rule.
                                createFloorDialog.dismiss();
                                Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
                                intent.putExtra("project_cur_code_id", code.project_cur_code_id);
                                intent.putExtra("quNumber", quNumber);
                                intent.putExtra("sectionNumber", 0);
                                intent.putExtra("code_tree_id", code.code_tree_id);
                                startActivity(intent);

                            }

                        } else {
                            //创建分号
                            if (StringUtil.isNullOrEmpty(et_number.getText().toString())) {
                                ToastUtils.shortgmsg(context, "号数量不能为空");
                                return;
                            } else {
                                int haoNumber = Util.parseInt(et_number.getText().toString());
                                if (haoNumber <= 0) {
                                    ToastUtils.shortgmsg(context, "号数量不能为0");
                                    return;
                                }

                                createFloorDialog.dismiss();
                                Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
                                intent.putExtra("project_cur_code_id", code.project_cur_code_id);
                                intent.putExtra("haoNumber", haoNumber);
                                intent.putExtra("sectionNumber", 0);
                                intent.putExtra("code_tree_id", code.code_tree_id);
                                startActivity(intent);

                            }
                        }
                    }
                });
            } else if (floor_or_area == 8) {
                window.setContentView(R.layout.dialog_create_qu_or_hao_duan);
                final TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
                final EditText et_number = (EditText) window.findViewById(R.id.et_number);
                final LinearLayout ll_select_qu = (LinearLayout) window.findViewById(R.id.ll_select_qu);
                final RadioBox rb_qu = (RadioBox) window.findViewById(R.id.rb_qu);
                final TextView tv_qunuber_tag = (TextView) window.findViewById(R.id.tv_qunuber_tag);

                final LinearLayout ll_select_hao = (LinearLayout) window.findViewById(R.id.ll_select_hao);
                final RadioBox rb_hao = (RadioBox) window.findViewById(R.id.rb_hao);
                final TextView tv_haonuber_tag = (TextView) window.findViewById(R.id.tv_haonuber_tag);

                final SlideSwitch switch_quhao_duan = (SlideSwitch) window.findViewById(R.id.switch_quhao_duan);
                final EditText et_quhao_duan_number = (EditText) window.findViewById(R.id.et_quhao_duan_number);
                final LinearLayout ll_fenduan = (LinearLayout) window.findViewById(R.id.ll_fenduan);


                final Button button = (Button) window.findViewById(R.id.bt);

                // Type 8 hides both radio rows and only creates zones. It keeps the optional
                // section count.
                tv_title.setText("分区");
                et_number.setHint("请输入区数量");
                ll_select_qu.setVisibility(View.GONE);
                ll_select_hao.setVisibility(View.GONE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 创建分区
                        if (StringUtil.isNullOrEmpty(et_number.getText().toString())) {
                            ToastUtils.shortgmsg(context, "区数量不能为空");
                            return;
                        } else {
                            int quNumber = Util.parseInt(et_number.getText().toString());
                            if (quNumber <= 0) {
                                ToastUtils.shortgmsg(context, "区数量不能为0");
                                return;
                            }
                            int sectionNumber = Util.parseInt(et_quhao_duan_number.getText().toString());
                            if (switch_quhao_duan.getOnState()) {
                                if (StringUtil.isNullOrEmpty(et_quhao_duan_number.getText().toString())) {
                                    ToastUtils.shortgmsg(context, "分段的数量不能为空");
                                    return;
                                } else {
                                    if (sectionNumber <= 0) {
                                        ToastUtils.shortgmsg(context, "分段的数量不能为0");
                                        return;
                                    }
                                }
                            }
                            createFloorDialog.dismiss();
                            Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
                            intent.putExtra("project_cur_code_id", code.project_cur_code_id);
                            intent.putExtra("quNumber", quNumber);
                            intent.putExtra("sectionNumber", sectionNumber);
                            intent.putExtra("code_tree_id", code.code_tree_id);
                            startActivity(intent);
                        }
                    }
                });
            } else if (floor_or_area == 6) {
                window.setContentView(R.layout.dialog_create_ceng_duan);

                final TextView tv_title = (TextView) window.findViewById(R.id.tv_title);

                final TextView tv_dishang_tag = (TextView) window.findViewById(R.id.tv_dishang_tag);
                final EditText et_dishang_ceng_number = (EditText) window.findViewById(R.id.et_dishang_ceng_number);
                final TextView tv_dixia_tag = (TextView) window.findViewById(R.id.tv_dixia_tag);
                final EditText et_dixia_ceng_number = (EditText) window.findViewById(R.id.et_dixia_ceng_number);
                final SlideSwitch switch_ceng_duan = (SlideSwitch) window.findViewById(R.id.switch_ceng_duan);
                final EditText et_ceng_duan_number = (EditText) window.findViewById(R.id.et_ceng_duan_number);

                final Button button = (Button) window.findViewById(R.id.bt);

                // Type 6 keeps both floor fields. Either may be empty as long as both are not
                // empty and the sum is positive.
                tv_title.setText("分层");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int dishangFloorNumber = Util.parseInt(et_dishang_ceng_number.getText().toString());
                        int dixiaFloorNumber = Util.parseInt(et_dixia_ceng_number.getText().toString());
                        if (StringUtil.isNullOrEmpty(et_dishang_ceng_number.getText().toString()) && StringUtil.isNullOrEmpty(et_dixia_ceng_number.getText().toString())) {
                            ToastUtils.shortgmsg(context, "地上或者地下的层数不能同时为空");
                            return;
                        } else {
                            if (dishangFloorNumber + dixiaFloorNumber > 0) {

                            } else {
                                ToastUtils.shortgmsg(context, "地上地下不能同时为空，或者为0");
                                return;
                            }
                        }
                        int sectionNumber = 0;
                        //是否分段
                        if (switch_ceng_duan.getOnState()) {
                            if (StringUtil.isNullOrEmpty(et_ceng_duan_number.getText().toString())) {
                                ToastUtils.shortgmsg(context, "分层的段数不能为空");
                                return;
                            } else {
                                sectionNumber = Util.parseInt(et_ceng_duan_number.getText().toString());
                                if (sectionNumber <= 0) {
                                    ToastUtils.shortgmsg(context, "分层不能为0");
                                    return;
                                }
                            }
                        }

                        createFloorDialog.dismiss();
                        Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
                        intent.putExtra("project_cur_code_id", code.project_cur_code_id);
                        intent.putExtra("dishangFloorNumber", dishangFloorNumber);
                        intent.putExtra("dixiaFloorNumber", dixiaFloorNumber);
                        intent.putExtra("sectionNumber", sectionNumber);
                        intent.putExtra("code_tree_id", code.code_tree_id);
                        startActivity(intent);
                    }
                });

            } else if (floor_or_area == 2) {
                window.setContentView(R.layout.dialog_create_ceng_duan);
                final TextView tv_title = (TextView) window.findViewById(R.id.tv_title);

                final TextView tv_dishang_tag = (TextView) window.findViewById(R.id.tv_dishang_tag);
                final EditText et_dishang_ceng_number = (EditText) window.findViewById(R.id.et_dishang_ceng_number);
                final TextView tv_dixia_tag = (TextView) window.findViewById(R.id.tv_dixia_tag);
                final EditText et_dixia_ceng_number = (EditText) window.findViewById(R.id.et_dixia_ceng_number);
                final SlideSwitch switch_ceng_duan = (SlideSwitch) window.findViewById(R.id.switch_ceng_duan);
                final EditText et_ceng_duan_number = (EditText) window.findViewById(R.id.et_ceng_duan_number);

                final Button button = (Button) window.findViewById(R.id.bt);

                // The above-ground field is hidden for type 2. Only the below-ground field is
                // required, and the sum check then amounts to "below-ground count at least 1",
                // unless the hidden field still holds text.
                tv_title.setText("分层");
                tv_dishang_tag.setVisibility(View.GONE);
                et_dishang_ceng_number.setVisibility(View.GONE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int dishangFloorNumber = Util.parseInt(et_dishang_ceng_number.getText().toString());
                        int dixiaFloorNumber = Util.parseInt(et_dixia_ceng_number.getText().toString());
                        if (StringUtil.isNullOrEmpty(et_dixia_ceng_number.getText().toString())) {
                            ToastUtils.shortgmsg(context, "地下的层数不能同时为空");
                            return;
                        } else {
                            if (dishangFloorNumber + dixiaFloorNumber > 0) {

                            } else {
                                ToastUtils.shortgmsg(context, "地下层数数量不能0");
                                return;
                            }
                        }

                        int sectionNumber = 0;
                        //是否分段
                        if (switch_ceng_duan.getOnState()) {
                            if (StringUtil.isNullOrEmpty(et_ceng_duan_number.getText().toString())) {
                                ToastUtils.shortgmsg(context, "分层的段数不能为空");
                                return;
                            } else {
                                sectionNumber = Util.parseInt(et_ceng_duan_number.getText().toString());
                                if (sectionNumber <= 0) {
                                    ToastUtils.shortgmsg(context, "分层不能为0");
                                    return;
                                }
                            }
                        }

                        createFloorDialog.dismiss();
                        Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
                        intent.putExtra("project_cur_code_id", code.project_cur_code_id);
                        intent.putExtra("dishangFloorNumber", dishangFloorNumber);
                        intent.putExtra("dixiaFloorNumber", dixiaFloorNumber);
                        intent.putExtra("sectionNumber", sectionNumber);
                        intent.putExtra("code_tree_id", code.code_tree_id);
                        startActivity(intent);
                    }
                });
            }
        }

    }


    /**
     * Loads the children of the intent's code_tree_id at section 0. This call reached from
     * onResume is what refreshes statuses and init_floor after any other screen changes them. The
     * result becomes the header rows, and it chains into getChildCodes when a main_code_type 2
     * node exists.
     */
    private void getParentCodes(String code_tree_id) {
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        // The URL ends with section 0; getCodes falls back to the same "0" when no default section
        // has been found.
        String url = ConstantUtils.getChildCodesNoNode + "/" + projectId + "/" + code_tree_id + "/0";
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // getCode reads this field when building the header rows, so it must hold
                        // the parent-level result when initPage runs. getCodes also writes this
                        // field, but every onResume reloads it here before initPage can run again.
                        taskChildCodeResult = JsonUtils.ToGson(msg, TaskChildCodeResult.class);
                        // oneList is the same list object as taskChildCodeResult.codes, so the
                        // hidden rows removed below are also gone when getCode later scans
                        // taskChildCodeResult.codes.
                        oneList = taskChildCodeResult.codes;
                        if (oneList != null && oneList.size() > 0) {
                            //隐藏
                            for (int i = 0; i < oneList.size(); i++) {
                                TaskChildCodeResult.Code code = oneList.get(i);
                                if (code.is_hide == 1) {
                                    oneList.remove(i);
                                    i--;
                                }
                            }
                            if (oneList != null && oneList.size() > 0) {
                                // 得到施工节点
                                for (int i = 0; i < oneList.size(); i++) {
                                    TaskChildCodeResult.Code code = oneList.get(i);
                                    if (code.main_code_type == 2) {
                                        ShigongCodeId = code.code_tree_id;
                                        break;
                                    }
                                }
                                // When there is no main_code_type 2 node, the page is built from
                                // the header rows alone. In that case oneChildList keeps whatever
                                // value it had before.
                                if (!StringUtil.isNullOrEmpty(ShigongCodeId)) {
                                    getChildCodes(ShigongCodeId);
                                } else {
                                    loadSuccess();
                                    initPage();
                                }
                            } else {
                                loadNoData();
                                ToastUtils.shortgmsg(context, "暂无数据");
                            }


                        } else {
                            loadNoData();
                        }
                    } else {
                        // On a non-200 code only a toast is shown, and the loading state set by
                        // loadStart stays as it is.
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * Loads the children of the main_code_type 2 node into oneChildList. This is the list behind
     * the swipe list and the copy/sync selection. The parameter shadows the field of the same
     * name.
     */
    private void getChildCodes(String ShigongCodeId) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        String url = ConstantUtils.getChildCodesNoNode + "/" + projectId + "/" + ShigongCodeId + "/0";
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                // The loading state is cleared before the response is parsed, so an error code or
                // a JSON failure still leaves the page out of its loading view.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        TaskChildCodeResult taskChildCodeResult = JsonUtils.ToGson(msg, TaskChildCodeResult.class);
                        oneChildList = taskChildCodeResult.codes;
                        // This emptiness check runs before hidden rows are removed. A list made up
                        // only of hidden rows therefore still reaches initPage, with an empty
                        // list. A list that is null or empty from the server skips initPage
                        // entirely, so the header rows are not refreshed.
                        if (oneChildList != null && oneChildList.size() > 0) {
                            for (int i = 0; i < oneChildList.size(); i++) {
                                TaskChildCodeResult.Code code = oneChildList.get(i);
                                if (code.is_hide == 1) {
                                    oneChildList.remove(i);
                                    i--;
                                }
                            }
                            initPage();
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * The header rows are taken from the parent-level result: types 1, 2 and 3. A null result
     * hides the matching row. Each call builds a new adapter over oneChildList.
     */
    private void initPage() {
        zhunbeiCode = getCode(1);
        shishiCode = getCode(2);
        yanshouCode = getCode(3);
        resetState();
        adapter = new MyAdapter(context, oneChildList);
        slv.setAdapter(adapter);
        // The scroll to top is posted rather than run at once, so it happens after the list has
        // taken its new rows and the ScrollView knows the new content height.
        handler.post(new Runnable() {
            @Override
            public void run() {
                sv.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        // The unit-setup button on the right of the title bar is added only when
        // Util.isCurrentUnitIsFenBao is false. It is never removed again on a later call.
        if (!Util.isCurrentUnitIsFenBao(context)) {
            // 分包设置单位相关内容  只有总单位予以设置
            setRight2ResouceId(R.drawable.one_level_set_unit);
        }

    }

    /**
     * @param project_cur_code_id 为空时显示一级节点的单位设置，否则继续获取该节点的单位信息
     */
    private void getOneLevelUnits(String project_cur_code_id, final String project_cur_code_name) {
        String projectId = SpUtils.getInstance(context).getString("project_group_id", "");
        // The URL always uses the field this.project_cur_code_id taken from the intent, never the
        // parameter. The parameter only decides what follows: an empty value opens the first-level
        // dialog, anything else goes on to fetch that node's own units. The local projectId
        // declared above is not used by the request.
        String url = ConstantUtils.getCodeUnits + "/" + this.project_cur_code_id;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        new HttpUtils().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        UtilLog.e("tag", msg);
                        // The first-level unit list is cached from here on. setUnit puts the flag
                        // back to true after a successful first-level save, so the next open
                        // fetches the list again.
                        isNeedLoadOneLevel = false;
                        GetAllPackageUnits getAllPackageUnits = JsonUtils.ToGson(msg, GetAllPackageUnits.class);
                        oneLevelSelectUnitList = getAllPackageUnits.units;
                        if (StringUtil.isNullOrEmpty(project_cur_code_id)) {
                            showOneLevelSetUnitDialog();
                        } else {
                            getThreeLevelUnits(project_cur_code_id, project_cur_code_name);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }
        });
    }

    /**
     * @param current_project_cur_code_id 根据节点id得到当前节点的相关单位信息
     */
    private void getThreeLevelUnits(String current_project_cur_code_id, final String current_code_name) {
        // Fetches the units already attached to one child node. The dialog opened from here offers
        // the first-level units as choices, so oneLevelSelectUnitList must already be loaded; the
        // iv_set_unit click makes sure of that. This request always goes to the network, whatever
        // isNeedLoadThreeLevel holds.
        String url = ConstantUtils.getCodeUnits + "/" + current_project_cur_code_id;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        new HttpUtils().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        UtilLog.e("tag", msg);
                        isNeedLoadThreeLevel = false;
                        GetAllPackageUnits getAllPackageUnits = JsonUtils.ToGson(msg, GetAllPackageUnits.class);
                        threeLevelSelectUnitList = getAllPackageUnits.units;
                        showThreeLevelSetUnitDialog(current_project_cur_code_id, current_code_name);
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }
        });
    }

    @Override
    public void onRight2Click() {
        super.onRight2Click();
        // The first-level list is fetched only once until a save marks it stale; otherwise the
        // cached list opens straight away.
        if (isNeedLoadOneLevel) {
            getOneLevelUnits("", "");
        } else {
            showOneLevelSetUnitDialog();
        }

    }


    private void showOneLevelSetUnitDialog() {
        // Selection flags are recomputed from the server list on every open, so toggles from a
        // dialog closed without confirming do not carry over. If either list is null, the flags
        // keep their previous values.
        setUnitSlectState(unitList, oneLevelSelectUnitList);
        final UnitAdapter unitAdapter = new UnitAdapter(context, unitList);
        Dialog dialog = Util.createSelectDialog(context, codeName, "确定", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                // unit_id strings are sent as integers, through Util.parseInt. An empty selection
                // is refused before any request is made.
                List<Integer> selectUnits = new ArrayList<Integer>();
                for (int i = 0; i < unitList.size(); i++) {
                    GetAllPackageUnits.Unit unit = unitList.get(i);
                    if (unit.isSelect) {
                        selectUnits.add(Util.parseInt(unit.unit_id));
                    }
                }
                if (selectUnits.size() > 0) {
                    // 有选中项
                    setUnit(true, project_cur_code_id, selectUnits);
                } else {
                    ToastUtils.shortgmsg(context, "当前没有选中任何内容");
                }
            }
        }, unitAdapter, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggling changes the shared Unit objects in unitList directly; nothing is
                // copied.
                unitList.get(position).isSelect = !unitList.get(position).isSelect;
                unitAdapter.notifyDataSetChanged();
            }
        });
        Util.showDialog(dialog, context);
    }

    private void showThreeLevelSetUnitDialog(String current_project_cur_code_id, final String codeName) {
        // Here the choices are the first-level units, and the preselected ones are the units
        // already on this node. The flags are written onto the oneLevelSelectUnitList objects
        // themselves.
        setUnitSlectState(oneLevelSelectUnitList, threeLevelSelectUnitList);
        final UnitAdapter unitAdapter = new UnitAdapter(context, oneLevelSelectUnitList);
        // Copied into a final local so the confirm listener can send the node id.
        final String three_project_cur_code_id = current_project_cur_code_id;
        Dialog dialog = Util.createSelectDialog(context, codeName, "确定", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> selectUnits = new ArrayList<Integer>();
                for (int i = 0; i < oneLevelSelectUnitList.size(); i++) {
                    GetAllPackageUnits.Unit unit = oneLevelSelectUnitList.get(i);
                    if (unit.isSelect) {
                        selectUnits.add(Util.parseInt(unit.unit_id));
                    }
                }
                if (selectUnits.size() > 0) {
                    // 有选中项
                    setUnit(false, three_project_cur_code_id, selectUnits);
                } else {
                    ToastUtils.shortgmsg(context, "当前没有选中任何内容");
                }
            }
        }, unitAdapter, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                oneLevelSelectUnitList.get(position).isSelect = !oneLevelSelectUnitList.get(position).isSelect;
                unitAdapter.notifyDataSetChanged();
            }
        });
        Util.showDialog(dialog, context);
    }

    /**
     * Shows a unit name with a check mark that follows Unit.isSelect. It reuses rows through a
     * ViewHolder stored in the row's tag.
     */
    class UnitAdapter extends BaseListAdapter<GetAllPackageUnits.Unit> {
        public UnitAdapter(Context context, List<GetAllPackageUnits.Unit> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_tv_and_select, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GetAllPackageUnits.Unit data = list.get(position);
            holder.tv_name.setText(data.name);
            if (data.isSelect) {
                holder.iv_select.setImageResource(R.drawable.check_true);
            } else {
                holder.iv_select.setImageResource(R.drawable.check_false);
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
            ImageView iv_select;

        }

    }

    /**
     * @param isOperateOneLevelCode 是否操作一级节点
     * @param projectCurCodeId      选中的节点id
     * @param units                 更新的内容 传单位id
     */
    private void setUnit(final boolean isOperateOneLevelCode, final String projectCurCodeId, List<Integer> units) {
        // Saves the chosen unit ids for a node with a PUT. The body has the form
        // {"project_cur_code_id": "...", "units": [12, 15]}. isOperateOneLevelCode picks which
        // cached list is marked stale after a successful save.
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        String token = SpUtils.getInstance(this).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // 添加头部的信息
        params.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("project_cur_code_id", projectCurCodeId);
        map.put("units", units);
        // 使用GSON
        Gson gson = new Gson();
        // 得到Json类型的字符串
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.updateCodeUnits, params, new RequestCallBack<String>() {


            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    dialog.dismiss();
                    UtilLog.e("tag", responseInfo.result);
                    // errcode is parsed as an integer here; a non-numeric value throws
                    // NumberFormatException, which the JSONException catch does not cover.
                    if (Integer.parseInt(errcode) == 200) {
                        if (isOperateOneLevelCode) {
                            isNeedLoadOneLevel = true;
                        } else {
                            isNeedLoadThreeLevel = true;
                        }

                        ToastUtils.shortgmsg(context, "确定成功");

                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
                }

            }
        });
    }

    /**
     * Sets isSelect on every unit in fullUnitList to whether its unit_id appears in
     * selectUnitList, comparing the strings by equals. For example, a full list [a, b, c] and a
     * selection [b] give false, true, false. Duplicate ids in the selection make no difference.
     */
    private void setUnitSlectState(List<GetAllPackageUnits.Unit> fullUnitList, List<GetAllPackageUnits.Unit> selectUnitList) {
        if (fullUnitList != null && selectUnitList != null) {
            List<String> list = new ArrayList<String>();
            for (GetAllPackageUnits.Unit unit : selectUnitList) {
                list.add(unit.unit_id);
            }
            for (GetAllPackageUnits.Unit unit : fullUnitList) {
                if (list.contains(unit.unit_id)) {
                    unit.isSelect = true;
                } else {
                    unit.isSelect = false;
                }
            }
        }
    }


    /**
     * A header row is visible only when its node exists. This also keeps the three click handlers,
     * which read these fields without a null check, from firing for a missing node. Status
     * colours: 0 is black, 1 (set after addCode) is green, and anything else, including 2 after
     * finishCode, is blue.
     */
    private void resetState() {
        if (zhunbeiCode == null) {
            ll_zhunbei.setVisibility(View.GONE);
        } else {
            ll_zhunbei.setVisibility(View.VISIBLE);
            if (zhunbeiCode.status == 0) {
                tv_zhunbei.setTextColor(getResources().getColor(R.color.font_black));
            } else if (zhunbeiCode.status == 1) {
                tv_zhunbei.setTextColor(getResources().getColor(R.color.font_green));
            } else {
                tv_zhunbei.setTextColor(getResources().getColor(R.color.font_blue));
            }
        }
        if (shishiCode == null) {
            ll_shishi.setVisibility(View.GONE);
        } else {
            ll_shishi.setVisibility(View.VISIBLE);
            if (shishiCode.status == 0) {
                tv_shishi.setTextColor(getResources().getColor(R.color.font_black));
            } else if (shishiCode.status == 1) {
                tv_shishi.setTextColor(getResources().getColor(R.color.font_green));
            } else {
                tv_shishi.setTextColor(getResources().getColor(R.color.font_blue));
            }
        }
        if (yanshouCode == null) {
            ll_yanshou.setVisibility(View.GONE);
        } else {
            ll_yanshou.setVisibility(View.VISIBLE);
            if (yanshouCode.status == 0) {
                tv_yanshou.setTextColor(getResources().getColor(R.color.font_black));
            } else if (yanshouCode.status == 1) {
                tv_yanshou.setTextColor(getResources().getColor(R.color.font_green));
            } else {
                tv_yanshou.setTextColor(getResources().getColor(R.color.font_blue));
            }
        }
    }

    // 按main_code_type查找节点，找不到返回null
    private TaskChildCodeResult.Code getCode(int mainCodeType) {
        // Returns the first match, so with several nodes of one type only the first gets a header
        // row. taskChildCodeResult.codes must not be null here.
        for (TaskChildCodeResult.Code code : taskChildCodeResult.codes) {
            if (code.main_code_type == mainCodeType) {
                return code;
            }
        }
        return null;
    }


    /**
     * Rows take one of three layouts. In PAGE_COMMON, when Util.isCurrentUnitIsFenBao is false, a
     * SwipeItemLayout with sync and finish actions on its right side. In PAGE_COMMON otherwise, a
     * plain row. In PAGE_SNY_CODE, a name with a selection box. A recycled row keeps the layout it
     * was first inflated with, so only the holder fields found in that layout are set. That is why
     * tv_tongbu, tv_finish and tv_batch_start are checked for null before use.
     */
    class MyAdapter extends BaseListAdapter<TaskChildCodeResult.Code> {

        public MyAdapter(Context context, List<TaskChildCodeResult.Code> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolderChild holder = null;
            if (convertView == null) {
                if (pageType == PAGE_COMMON) {
                    if (!Util.isCurrentUnitIsFenBao(context)) {
                        View leftView = inflater.inflate(R.layout.item_second_code_list, null);
                        View rightView = inflater.inflate(R.layout.item_child_state_next_code_right, null);
                        convertView = new SwipeItemLayout(leftView, rightView, null, null);
                        holder = new ViewHolderChild();
                        holder.tv = (TextView) convertView.findViewById(R.id.tv_name);
                        holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                        holder.iv_set_unit = (ImageView) convertView.findViewById(R.id.iv_set_unit);
                        holder.tv_tongbu = (TextView) convertView.findViewById(R.id.tv_tongbu);
                        holder.tv_batch_start = (TextView) convertView.findViewById(R.id.tv_batch_start);
                        holder.tv_finish = (TextView) convertView.findViewById(R.id.tv_finish);
                        convertView.setTag(holder);
                    } else {
                        convertView = inflater.inflate(R.layout.item_second_code_list, null);
                        holder = new ViewHolderChild();
                        holder.tv = (TextView) convertView.findViewById(R.id.tv_name);
                        holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                        holder.iv_set_unit = (ImageView) convertView.findViewById(R.id.iv_set_unit);
                        convertView.setTag(holder);
                    }
                } else {
                    convertView = inflater.inflate(R.layout.base_item_tv_and_select, null);
                    holder = new ViewHolderChild();
                    holder.tv = (TextView) convertView.findViewById(R.id.tv_name);
                    holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                    convertView.setTag(holder);
                }
            } else {
                holder = (ViewHolderChild) convertView.getTag();
            }
            // Rows are read from the field oneChildList, not from the adapter's own list; the two
            // are the same list only as long as the field has not been reassigned.
            final TaskChildCodeResult.Code code = oneChildList.get(position);
            if (code.status == 0) {
                holder.tv.setTextColor(getResources().getColor(R.color.font_black));
            } else if (code.status == 1) {
                holder.tv.setTextColor(getResources().getColor(R.color.font_green));
            } else {
                holder.tv.setTextColor(getResources().getColor(R.color.font_blue));
            }
            final ViewHolderChild viewHolderChild = holder;
            holder.tv.setText(code.name);
            if (pageType == PAGE_COMMON) {
                holder.iv_select.setVisibility(View.GONE);
                if (holder.tv_tongbu != null) {
                    // The swipe action "sync" remembers this row as the copy source and switches
                    // the list into selection mode. The title's right-hand button then becomes
                    // "确定", which calls onRight1Click.
                    holder.tv_tongbu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tongbuCodeTreeId = code.code_tree_id;
                            pageType = PAGE_SNY_CODE;
                            notifyDataSetChanged();
                            setRight1Text("确定");
                        }
                    });
                }
                if (holder.tv_finish != null) {
                    holder.tv_finish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishCode(code);
                        }
                    });
                }
                // 该项先隐藏
                if (holder.tv_batch_start != null) {
                    holder.tv_batch_start.setVisibility(View.GONE);
                }
                if (!Util.isCurrentUnitIsFenBao(context)) {
                    holder.iv_set_unit.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_set_unit.setVisibility(View.GONE);
                }
                // The three-level dialog lists the first-level units as its choices. While those
                // are not loaded, getOneLevelUnits runs first and chains into getThreeLevelUnits.
                holder.iv_set_unit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isNeedLoadOneLevel) {
                            getOneLevelUnits(code.project_cur_code_id, code.name);
                        } else {
                            getThreeLevelUnits(code.project_cur_code_id, code.name);
                        }

                    }
                });
            } else {
                holder.iv_select.setVisibility(View.VISIBLE);
                if (code.isSelect) {
                    holder.iv_select.setImageResource(R.drawable.rect_red_select);
                } else {
                    holder.iv_select.setImageResource(R.drawable.rect_unselect);
                }

                // The position is stored on the view and read back at click time. A recycled row
                // therefore uses the position it was last bound to.
                holder.iv_select.setTag(position);
                holder.iv_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The copy target must differ from the source and must not have floors set
                        // up yet (init_floor 0). Selection is single: picking one row clears every
                        // other row's flag.
                        if (tongbuCodeTreeId.equals(code.code_tree_id)) {
                            ToastUtils.shortgmsg(context, "不能拷贝同一个节点");
                            return;
                        } else {
                            if (code.init_floor != 0) {
                                ToastUtils.shortgmsg(context, "已经初始化层的节点不能同步");
                                return;
                            }
                            int selectPosition = (Integer) viewHolderChild.iv_select.getTag();
                            UtilLog.e("tag", "选中的" + selectPosition);
                            for (int i = 0; i < oneChildList.size(); i++) {
                                TaskChildCodeResult.Code currentCode = oneChildList.get(i);
                                if (i == selectPosition) {
                                    currentCode.isSelect = true;
                                } else {
                                    currentCode.isSelect = false;
                                }
                            }
                            notifyDataSetChanged();
                        }
                    }
                });
            }
            return convertView;
        }


        class ViewHolderChild {
            TextView tv;
            ImageView iv_select;
            private ImageView iv_set_unit;
            private TextView tv_tongbu;
            private TextView tv_batch_start;
            private TextView tv_finish;
        }


    }

    /**
     * Starts a node with a PUT of {project_id, project_cur_code_id}. On success the status is set
     * to 1 locally rather than reloaded. resetState runs as well because the node may be one of
     * the header-row objects.
     */
    private void addCode(final TaskChildCodeResult.Code code) {
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("project_id", projectId);
        map.put("project_cur_code_id", code.project_cur_code_id);
        try {
            requestParams.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.startCurCode, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "添加成功");
                        code.status = 1;
                        adapter.notifyDataSetChanged();
                        resetState();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    // 完成某个节点 0.失败 1.成功 2.不可完成，还有已分配但未完成的任务 3.不可完成 ,还有未完成的子节点 4.不可完成，还有正在进行的子节点 5 不可完成，还有未完成的层 6 不可完成，还有未完成的段 7 不可完成，还有进行中的顶级节点
    private void finishCode(final TaskChildCodeResult.Code code) {
        // Finishes a node with a PUT to finishCurCode/<project_cur_code_id>. On errcode 200, msg
        // is itself a JSON string holding the numeric status described above. Only status 1
        // changes local state, setting it to 2 so the node shows blue. Any status not listed gives
        // no toast.
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        RequestParams requestParams = new RequestParams();
        dialog.show();
        requestParams.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.finishCurCode + "/" + code.project_cur_code_id, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (errcode.equals("200")) {
                        // msg is parsed a second time as a JSON object; a msg that is not JSON
                        // lands in the catch block, with only a stack trace printed.
                        JSONObject jsonObject1 = new JSONObject(msg);
                        int status = jsonObject1.getInt("status");
                        if (status == 0) {
                            ToastUtils.shortgmsg(context, "完成失败");
                        } else if (status == 1) {
                            ToastUtils.shortgmsg(context, "完成成功");
                            code.status = 2;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            resetState();
                        } else if (status == 2) {
                            ToastUtils.shortgmsg(context, "不可完成，还有已分配但未完成的任务");
                        } else if (status == 3) {
                            ToastUtils.shortgmsg(context, "不可完成，还有未完成的子节点");
                        } else if (status == 4) {
                            ToastUtils.shortgmsg(context, "不可完成，还有正在进行的子节点");
                        } else if (status == 5) {
                            ToastUtils.shortgmsg(context, "不可完成，还有未完成的层");
                        } else if (status == 6) {
                            ToastUtils.shortgmsg(context, "不可完成，还有未完成的段");
                        } else if (status == 7) {
                            ToastUtils.shortgmsg(context, "不可完成 竣工移交节点，还有进行中的顶级节点");
                        }

                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Starts copying the floors and sections of the source node (tongbuCodeTreeId) onto the chosen
     * target with a POST of {from_code_tree_id, to_code_tree_id, project_id}. The target is kept
     * in the field currentCode, because copyPregress builds its URL from it. The progress dialog
     * lives in a field so the polling callbacks can reach it.
     */
    private void copyCode(final TaskChildCodeResult.Code currentCode) {
        this.currentCode = currentCode;
        dialog = Util.createProgressDialog(context, "正在...");
        dialog.show();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        HttpUtils httpUtils = new HttpUtils();
        Map<String, Object> map = new HashMap<>();
        map.put("from_code_tree_id", tongbuCodeTreeId);
        map.put("to_code_tree_id", currentCode.code_tree_id);
        map.put("project_id", projectId);
        Gson gson = new Gson();
        try {
            requestParams.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.copyFloorSection, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The progress dialog is dismissed as soon as the copy request answers, so no
                // dialog stays up while polling runs.
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (errcode.equals("200")) {
                        // A java.util.Timer cannot take new tasks once cancelled, and copyPregress
                        // cancels it when done or on failure, so each copy gets a new one. The
                        // first poll runs at once, and later polls start about 5000 ms after the
                        // previous tick starts, without waiting for its response.
                        timer.cancel();
                        timer = new Timer(true);
                        timer.schedule(new MyTask(),
                                0,
                                5000);
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called from the timer's thread on every tick. errcode 200 means the copy has finished:
     * polling stops, the target is deselected, and the list goes back to PAGE_COMMON. Any other
     * code shows a toast and leaves the timer running, so that toast repeats every tick until 200
     * arrives or a network failure cancels it.
     */
    private void copyPregress() {
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.copyFloorSectionProgress + "/" + projectId + "/" + currentCode.code_tree_id, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();
                timer.cancel();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (errcode.equals("200")) {
                        dialog.dismiss();
                        timer.cancel();
                        // Clears the target's flag so the next selection round starts with nothing
                        // chosen.
                        currentCode.isSelect = false;
                        ToastUtils.shortgmsg(context, "同步成功");
                        pageType = PAGE_COMMON;
                        setRight1Text("");
                        // A new adapter is set instead of notifying the old one.
                        // ListView.setAdapter clears the recycled rows, so every row is inflated
                        // again in the PAGE_COMMON layout rather than reused from selection mode.
                        adapter = new MyAdapter(context, oneChildList);
                        slv.setAdapter(adapter);
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on the Timer's background thread, which is a daemon because the timer is built with
     * true. It only fires the next progress request.
     */
    class MyTask extends TimerTask {

        @Override
        public void run() {
            UtilLog.e("tag", Thread.currentThread().getName());
            copyPregress();
        }
    }
}
