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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.FloorResult;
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
import com.mellania.ejianli.view.SwipeLayout;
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
 * 层和段列表：展示、创建、修改、删除以及添加、完成层和段
 */
public class FloorAndSectionListActivity extends BaseActivity {
    private String code_tree_id;
    private String project_cur_code_id;
    private String codeName;
    /**
     * A value of 1 makes rows add or finish themselves directly. Any other value opens
     * FinalSectionOrCodeListActivity for the clicked row.
     */
    private int is_pseudo_node;// 判断是否是伪节点
    /**
     * Picks which create dialog showCreateFloorDialog builds; the codes are listed there.
     */
    private int floor_or_area;// 区还是层

    private List<SectionResult.Section> sectionList;
    private List<FloorResult.Floor> floorList;

    private ExpandableListView elv;
    private BaseExpandableListAdapter adapter;
    private String projectId;

    private final int PAGE_SECTION = 0;
    private final int PAGE_FLOOR = 1;
    private int pageType = PAGE_SECTION;

    /**
     * Request codes for the preview screens. The create dialogs pass TO_ADD_FLOOR, and
     * showCreateDuan uses TO_ADD_SECTION. Both reload the floors in onActivityResult.
     */
    private final int TO_ADD_FLOOR = 0;
    private final int TO_ADD_SECTION = 10;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_expandable_listview);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }


    @SuppressWarnings("unchecked")
    private void fetchIntent() {
        Intent intent = getIntent();
        code_tree_id = intent.getStringExtra("code_tree_id");
        project_cur_code_id = intent.getStringExtra("project_cur_code_id");
        codeName = intent.getStringExtra("codeName");
        // The default values are the fields' current values, which are 0 at this point, so a
        // missing extra means 0 for both ints. For is_pseudo_node, 0 means rows open the next list
        // instead of acting directly.
        is_pseudo_node = intent.getIntExtra("is_pseudo_node", is_pseudo_node);

        // These extras decide the page. A non-null sectionList gives the section page. Otherwise
        // the floor page is used, even when floorList is null, and it then shows no groups.
        sectionList = (List<SectionResult.Section>) intent.getSerializableExtra("sectionList");
        floorList = (List<FloorResult.Floor>) intent.getSerializableExtra("floorList");
        floor_or_area = intent.getIntExtra("floor_or_area", floor_or_area);
    }

    private void bindViews() {
        elv = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
    }


    private void initDatas() {
        projectId = SpUtils.getInstance(context).getString("project_id", "");
        // The title is the last path segment, for example "A/B/C" gives "C". codeName must be
        // present, because contains is called on it directly.
        if (codeName.contains("/")) {
            String[] str = codeName.split("/");
            // 设置标题名称
            setBaseTitle(str[str.length - 1]);
        } else {
            setBaseTitle(codeName);
        }

        if (sectionList != null) {
            pageType = PAGE_SECTION;
            adapter = new SectionAdapter(context);
            elv.setAdapter(adapter);
            // The section page shows no right-button text. The floor page shows 添加 only when
            // Util.isCurrentUnitIsFenBao is false.
            setRight1Text("");
        } else {
            pageType = PAGE_FLOOR;
            adapter = new FloorAdapter(context);
            elv.setAdapter(adapter);
            if (!Util.isCurrentUnitIsFenBao(context)){
                setRight1Text("添加");
            }else{
                setRight1Text("");
            }

        }

        elv.setGroupIndicator(null);
        // 默认展开所有组
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            elv.expandGroup(i);
        }
        // Returning true consumes group clicks, so groups can't collapse and stay expanded. Row
        // actions come from the listeners on the item views.
        elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView,
                                        View view, int i, long l) {
                return true;
            }
        });
    }

    private void bindListeners() {

    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Opens the dialog chosen by floor_or_area, whatever the page type. Type 7 sends its
        // request at once without a dialog.
        showCreateFloorDialog();
    }

    private AlertDialog createFloorDialog;


    private void showCreateDuan(final FloorResult.Floor floor) {
        // The throwaway EditText keeps AlertDialog from blocking the soft keyboard for the inputs
        // in the custom layout. show() must come before setContentView, because showing the dialog
        // installs the alert's own layout, and that would replace content set earlier.
        createFloorDialog = new AlertDialog.Builder(context).create();
        createFloorDialog.setView(new EditText(context));
        createFloorDialog.show();
        createFloorDialog.setCanceledOnTouchOutside(false);
        // 过getSystemService获取WindowsManager
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // 取得屏幕的宽度
        int width = manager.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams parames = createFloorDialog.getWindow().getAttributes();
        // Dialog width is the screen width minus 60dp. For example, a 1080 px screen at density 3
        // gives 1080 - 180 = 900 px, if dip2px scales by density.
        parames.width = width + -Util.dip2px(context, 60);
        createFloorDialog.getWindow().setAttributes(parames);
        createFloorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        Window window = createFloorDialog.getWindow();
        window.setContentView(R.layout.dialog_create_duan);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        TextView tv_name = (TextView) window.findViewById(R.id.tv_name);
        final EditText et_number = (EditText) window.findViewById(R.id.et_number);
        Button bt = (Button) window.findViewById(R.id.bt);

        tv_name.setText(floor.name);

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked here. The raw text is passed on as count, and the
                // preview reports back under TO_ADD_SECTION.
                if (StringUtil.isNullOrEmpty(et_number.getText().toString())){
                    ToastUtils.shortgmsg(context,"段数不能为空");
                    return;
                }
                createFloorDialog.dismiss();
                Intent intent = new Intent(context, PreviewAddSectionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("floor",floor);
                intent.putExtras(bundle);
                intent.putExtra("project_cur_code_id",project_cur_code_id);
                intent.putExtra("count",et_number.getText().toString());
                startActivityForResult(intent,TO_ADD_SECTION);
            }

        });
    }

    /**
     * 删除层
     *
     * @param floor
     */
    private void deleteFloor(final FloorResult.Floor floor) {
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        HttpUtils http = new HttpUtils();
        String url = ConstantUtils.deleteFloor + "/" + floor.floor_id;
        http.send(HttpRequest.HttpMethod.DELETE, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    UtilLog.e("tag", responseInfo.result);

                    if (errcode.equals("200")) {
                        // The local list changes only after a 200 reply. Removing the last floor
                        // switches to the no-data view.
                        floorList.remove(floor);
                        adapter.notifyDataSetChanged();
                        if (!Util.isListNotNull(floorList)){
                            loadNoData();
                        }
                        ToastUtils.shortgmsg(context, "删除成功");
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
     * 修改层名字
     *
     * @param floor 层
     */
    public void showRenameFloorDialog(final FloorResult.Floor floor) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // Same pattern as showCreateDuan: the placeholder EditText allows the keyboard, and show()
        // runs before the window content is replaced.
        dialog.setView(new EditText(context));
        dialog.show();
        // 设置点击周围区域，dialog不自动消失
        dialog.setCanceledOnTouchOutside(false);

        // 过getSystemService获取WindowsManager
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // 取得屏幕的宽度
        int width = manager.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams parames = dialog.getWindow().getAttributes();
        parames.width = width + -Util.dip2px(context, 60);
        dialog.getWindow().setAttributes(parames);

        Window window = dialog.getWindow();
        window.setContentView(R.layout.base_dialog_edit);

        TextView tv_title_base_dialog_edit = (TextView) window.findViewById(R.id.tv_title_base_dialog_edit);
        final EditText et_base_dialog_edit = (EditText) window.findViewById(R.id.et_base_dialog_edit);
        et_base_dialog_edit.setSingleLine();
        TextView tv_left_bt_base_dialog_edit = (TextView) window.findViewById(R.id.tv_left_bt_base_dialog_edit);
        TextView tv_right_bt_base_dialog_edit = (TextView) window.findViewById(R.id.tv_right_bt_base_dialog_edit);

        tv_title_base_dialog_edit.setText("修改备注");
        tv_left_bt_base_dialog_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        et_base_dialog_edit.setText(floor.name);
        tv_right_bt_base_dialog_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String updateName = et_base_dialog_edit.getText().toString();
                // An empty or unchanged name shows a toast, keeps the dialog open and sends no
                // request.
                if (StringUtil.isNullOrEmpty(updateName)) {
                    ToastUtils.shortgmsg(context, "修改的名称不能为空");
                } else if (updateName.equals(floor.name)) {
                    ToastUtils.shortgmsg(context, "当前名称没有任何改变");
                } else {
                    dialog.dismiss();
                    renameFloorName(floor, updateName);
                }

            }
        });

    }

    /**
     * 修改层名字
     *
     * @param floor
     */
    private void renameFloorName(final FloorResult.Floor floor, final String updateName) {
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        dialog.show();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));

        Gson gson = new Gson();
        Map<String, String> map = new HashMap<String, String>();
        map.put("floor_id", floor.floor_id);
        map.put("name", updateName);
        try {
            StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(entity);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Uses a connection timeout of 100000 ms, which is 100 s, instead of the HttpUtils
        // default.
        HttpUtils http = new HttpUtils(100000);
        String url = ConstantUtils.updateFloorName;
        http.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    UtilLog.e("tag", responseInfo.result);

                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "修改成功");
                        // The name changes locally only on 200, so a failed rename leaves the row
                        // showing the old name.
                        floor.name = updateName;
                        adapter.notifyDataSetChanged();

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
     * 删除段
     *
     * @param floor 段所属的层，为空时从段列表中删除
     * @param section
     */
    private void deleteSection(final FloorResult.Floor floor,final SectionResult.Section section) {
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        HttpUtils http = new HttpUtils();
        String url = ConstantUtils.deleteSection + "/" + section.section_id;
        http.send(HttpRequest.HttpMethod.DELETE, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    UtilLog.e("tag", responseInfo.result);

                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "删除成功");
                        // A non-null floor means the section was a child row and is removed from
                        // that floor. A null floor means the section page. Only the section page
                        // switches to the no-data view when its list becomes empty.
                        if (floor!=null){
                            floor.sections.remove(section);
                        }else{
                            sectionList.remove(section);
                            if (!Util.isListNotNull(sectionList)){
                                loadNoData();
                            }
                        }
                        adapter.notifyDataSetChanged();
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
     * 修改段名称
     *
     * @param section
     */
    public void showRenameSectionNameDialog(final SectionResult.Section section) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // Same placeholder EditText and show-first order as the floor rename dialog.
        dialog.setView(new EditText(context));
        dialog.show();
        // 设置点击周围区域，dialog不自动消失
        dialog.setCanceledOnTouchOutside(false);

        // 过getSystemService获取WindowsManager
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // 取得屏幕的宽度
        int width = manager.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams parames = dialog.getWindow().getAttributes();
        parames.width = width + -Util.dip2px(context, 60);
        dialog.getWindow().setAttributes(parames);

        Window window = dialog.getWindow();
        window.setContentView(R.layout.base_dialog_edit);

        TextView tv_title_base_dialog_edit = (TextView) window.findViewById(R.id.tv_title_base_dialog_edit);
        final EditText et_base_dialog_edit = (EditText) window.findViewById(R.id.et_base_dialog_edit);
        et_base_dialog_edit.setSingleLine();
        TextView tv_left_bt_base_dialog_edit = (TextView) window.findViewById(R.id.tv_left_bt_base_dialog_edit);
        TextView tv_right_bt_base_dialog_edit = (TextView) window.findViewById(R.id.tv_right_bt_base_dialog_edit);

        tv_title_base_dialog_edit.setText("修改备注");
        tv_left_bt_base_dialog_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        et_base_dialog_edit.setText(section.section_name);
        tv_right_bt_base_dialog_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String updateName = et_base_dialog_edit.getText().toString();
                // Same checks as the floor rename: empty or unchanged names are rejected before
                // any request.
                if (StringUtil.isNullOrEmpty(updateName)) {
                    ToastUtils.shortgmsg(context, "修改的名称不能为空");
                } else if (updateName.equals(section.section_name)) {
                    ToastUtils.shortgmsg(context, "当前名称没有任何改变");
                } else {
                    dialog.dismiss();
                    renameSectionName(section, updateName);
                }

            }
        });

    }

    /**
     * 修改段名称
     *
     * @param section
     * @param updateName
     */
    private void renameSectionName(final com.mellania.ejianli.bean.SectionResult.Section section, final String updateName) {
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        dialog.show();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));

        Gson gson = new Gson();
        Map<String, String> map = new HashMap<String, String>();
        map.put("section_id", section.section_id);
        map.put("section_name", updateName);
        try {
            StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(entity);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same 100 s connection timeout as the floor rename.
        HttpUtils http = new HttpUtils(100000);
        String url = ConstantUtils.updateSectionName;
        http.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    UtilLog.e("tag", responseInfo.result);

                    if (errcode.equals("200")) {
                        // section_name is updated locally only after a 200 reply, and the adapter
                        // redraws the row.
                        section.section_name = updateName;
                        adapter.notifyDataSetChanged();
                        ToastUtils.shortgmsg(context, "修改成功");
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }


    private Dialog dialog;
    private Timer timer;
    /**
     * run() is called on the java.util.Timer thread, not on the main thread. It only sends the
     * progress request. The list and the dialog are changed from that request's callbacks.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            UtilLog.e("tag",Thread.currentThread().getName());
            bacthPregress();
        }

    }

    /**
     * Set by addSection so that the progress poll knows which section to mark as added once the
     * server reports completion. addFloor clears it.
     */
    private SectionResult.Section currentAddSection;
    /**
     * 添加段
     */
    private void addSection(String floor_id,SectionResult.Section section){
        currentAddSection = section;
        // Kept in the field instead of a local because bacthPregress also dismisses it from the
        // later poll callbacks.
        dialog = Util.createProgressDialog(context, "正在...");
        dialog.show();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));

        // A null section sends an empty sections list for the floor. For example, floor_id "12"
        // with section "34" becomes one entry with floor_id 12 and sections [34].
        List<Floor> floors = new ArrayList<Floor>();
        Floor floor = new Floor();
        // floor_id and section_id must be decimal strings. Integer.parseInt throws
        // NumberFormatException on anything else, and the request is then never sent.
        floor.floor_id = Integer.parseInt(floor_id);
        List<Integer> sections = new ArrayList<Integer>();
        if (section!=null){
            sections.add(Integer.parseInt(section.section_id));
        }
        floor.sections = sections;
        floors.add(floor);

        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("project_cur_code_id", project_cur_code_id);
        // floors is first turned into a string by JsonUtils and stored as one map value, and then
        // Gson serializes the whole map. The server receives floors in that two-step form, next to
        // project_cur_code_id.
        map.put("floors", JsonUtils.toJSonStr(floors));
        try {
            StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(entity);

        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtils http = new HttpUtils();
        String url = ConstantUtils.startSections;
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    UtilLog.e("tag", responseInfo.result);

                    if (errcode.equals("200")) {
                        //定时查看生成任务的进度
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = new Timer();
                        // The first poll runs at once and then every 5000 ms on the Timer's own
                        // background thread, until bacthPregress cancels it. Each successful start
                        // request puts a new Timer into the field.
                        timer.schedule(new MyTimerTask(), 0, 5000);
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
     * 定时查看生成任务的进度
     */
    private void bacthPregress() {
        // Polls the generation progress for the whole project_cur_code_id, not for one floor or
        // section. A 200 reply or a network failure cancels the timer. Any other reply only shows
        // msg and leaves the timer running, so another poll follows 5000 ms later.
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));

        Gson gson = new Gson();
        Map<String, String> map = new HashMap<String, String>();

        HttpUtils http = new HttpUtils();
        String url = ConstantUtils.startSectionsProgress+"/"+project_cur_code_id;
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                if (timer != null) {
                    timer.cancel();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    UtilLog.e("tag", responseInfo.result);

                    if (errcode.equals("200")) {
                        if (timer != null) {
                            timer.cancel();
                        }
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "添加完成");
                        // The section passed to addSection turns to status 1. On the floor page,
                        // when the poll was started by addFloor, currentSelectFloor does instead.
                        if(pageType==PAGE_FLOOR){
                            if (currentAddSection!=null){
                                currentAddSection.status=1;
                            }else if (currentSelectFloor!=null){
                                currentSelectFloor.status = 1;
                            }
                        }else {
                            if (currentAddSection!=null){
                                currentAddSection.status=1;
                            }
                        }

                        adapter.notifyDataSetChanged();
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
     * 完成段
     */
    private void finishSection(final SectionResult.Section section){
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        dialog.show();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        HttpUtils http = new HttpUtils();
        String url = ConstantUtils.finishSection+"/"+section.section_id;
        http.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    UtilLog.e("tag", responseInfo.result);

                    if (errcode.equals("200")) {

                         // On 200 the msg field is itself JSON that carries status. 0 shows a
                         // failure, 1 marks the section done and sets it to status 2 locally, and
                         // 2 refuses because unfinished sections remain. Any other value shows
                         // nothing.
                         JSONObject stasusObj = new JSONObject(msg);
                        int status = stasusObj.getInt("status");
                        if (status==0){
                            ToastUtils.shortgmsg(context,"完成失败");
                        }else if(status==1){
                            ToastUtils.shortgmsg(context, "完成成功");
                            section.status = 2;
                            adapter.notifyDataSetChanged();
                        }else if (status==2){
                            ToastUtils.shortgmsg(context, "不可完成，还有未完成的段");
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
     * 添加层
     */
    private void addFloor(FloorResult.Floor floor){
        currentAddSection = null;
        dialog = Util.createProgressDialog(context, "正在...");
        dialog.show();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));

        List<Floor> floors = new ArrayList<Floor>();
        Floor floorItem = new Floor();
        // floor_id must be a decimal string, because Integer.parseInt throws NumberFormatException
        // on anything else. The section ids below go through Util.parseInt instead.
        floorItem.floor_id = Integer.parseInt(floor.floor_id);
        List<Integer> sections = new ArrayList<Integer>();
        // All listed child sections are started together with the floor. For example, children 34
        // and 35 send sections [34, 35].
        if (Util.isListNotNull(floor.sections)){
            for (SectionResult.Section section : floor.sections) {
                sections.add(Util.parseInt(section.section_id));
            }
        }else{
            // 没有分段时使用层的默认段
            sections.add(Util.parseInt(floor.default_section_id));
        }
        floorItem.sections = sections;
        floors.add(floorItem);

        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("project_cur_code_id", project_cur_code_id);
        // Same two-step body as addSection: the JsonUtils output for the floors list is placed
        // under "floors" and then serialized with the map by Gson.
        map.put("floors", JsonUtils.toJSonStr(floors));
        try {
            StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(entity);

        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtils http = new HttpUtils();
        String url = ConstantUtils.startSections;
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    UtilLog.e("tag", responseInfo.result);

                    if (errcode.equals("200")) {
                        //定时查看生成任务的进度
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = new Timer();
                        timer.schedule(new MyTimerTask(), 0, 5000);
                    } else {
                        if (timer != null) {
                            timer.cancel();
                        }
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
     * 完成层
     */
    private void finishFloor(final FloorResult.Floor floor){
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        dialog.show();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        HttpUtils http = new HttpUtils();
        String url = ConstantUtils.finishFloor+"/"+floor.floor_id;
        http.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    UtilLog.e("tag", responseInfo.result);

                    if (errcode.equals("200")) {
                        dialog.dismiss();
                        // Same status codes as finishSection: 0 failed, 1 finished and the floor
                        // is set to status 2 locally, 2 refused while sections remain unfinished.
                        // Other values are ignored.
                        JSONObject stasusObj = new JSONObject(msg);
                        int status = stasusObj.getInt("status");
                        if (status==0){
                            ToastUtils.shortgmsg(context,"完成失败");
                        }else if(status==1){
                            ToastUtils.shortgmsg(context,"完成成功");
                            floor.status = 2;
                            adapter.notifyDataSetChanged();
                        }else if (status==2){
                            ToastUtils.shortgmsg(context, "不可完成，还有未完成的段");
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
     * Request shape for the startSections call. Ids are ints here, while the beans hold them as
     * strings. Inside this file an unqualified Floor always means this class; the bean is always
     * written as FloorResult.Floor.
     */
    class Floor implements Serializable {
        int floor_id;
        List<Integer> sections ;
    }

    /**
     * 获取层
     */
    private void getFloor() {
        // 加载中
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        dialog.show();
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        String url = ConstantUtils.getFloors + "/" + projectId + "/" + code_tree_id;
        // 同时获取层下的段
        params.addQueryStringParameter("get_sections","1");

        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    if (errcode.equals("200")) {
                        FloorResult result = JsonUtils.ToGson(msg, FloorResult.class);
                        floorList = result.floors;
                        if (Util.isListNotNull(floorList)){
                            for (FloorResult.Floor floor:result.floors) {
                                if (Util.isListNotNull(floor.sections)){
                                    // 默认取出section_num=0的段，作为当层的默认点击
                                    for (int i=0;i<floor.sections.size();i++) {
                                        SectionResult.Section section = floor.sections.get(i);
                                        if (section.section_num==0){
                                            // Every section whose section_num is 0 is taken out of
                                            // the floor's child list, and its id is kept as
                                            // default_section_id. The floor row click and addFloor
                                            // fall back to that id when a floor shows no children.
                                            // The i-- keeps the index on the element that slid
                                            // into the freed slot, so two neighbouring zeros are
                                            // both removed. For example, section_num values [0, 1,
                                            // 2] leave children [1, 2]. If several sections have
                                            // 0, the id of the last one wins.
                                            floor.sections.remove(i);
                                            floor.default_section_id = section.section_id;
                                            i--;
                                        }
                                    }
                                }
                            }
                        }


                        // initDatas rebuilds the adapter, resets the title and expands every group
                        // again, so newly loaded floors open expanded. It picks the adapter from
                        // sectionList and not from floorList, so the reloaded floors only show
                        // when this screen was opened without a sectionList extra.
                        initDatas();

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
     * Set by the floor row click before getCodesData, addFloor or finishFloor runs. getCodesData,
     * the add and finish dialogs and the progress poll all read it, and they expect it to be set
     * by then.
     */
    private FloorResult.Floor currentSelectFloor;
    private boolean isCengFendun =true;// 是分层还是分段
    private boolean isQuOrHaoFenduan =true;// 是区域 还是好分段
    private boolean isFenqu =true;// 是分区还是分号
    /**
     * Default section of the floor clicked last. getCodesData puts it into the URL path and turns
     * an empty value into "0".
     */
    private String section_id;
    /**
     * Shared by the type 0 and type 3 dialogs. Tab clicks set it, bt reads it to choose which
     * fields to check, and the dismiss listener sets it back to true.
     */
    private boolean isSelectCengTab =true;// 是否选择的是分层
    private void showCreateFloorDialog() {
        // floor_or_area   0:分层或分区/号  1:分区/号  2:分层(只有地下)  3:分层(只有地上)或分区/号
        // 4:分号  5:分区/号(不分段)  6:分层  7:无层无段  8:分区

        if (floor_or_area == 7) { // 无层无段
            // Type 7 opens no dialog. The server creates the entry directly, and the list reloads
            // on success.
            initNocengNoduan();
        }

        else{
            createFloorDialog = new AlertDialog.Builder(context).create();
            // Placeholder EditText plus show() first, so the custom layout set below survives and
            // its number fields can open the keyboard.
            createFloorDialog.setView(new EditText(context));
            createFloorDialog.show();
            createFloorDialog.setCanceledOnTouchOutside(false);
            // 过getSystemService获取WindowsManager
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            // 取得屏幕的宽度
            int width = manager.getDefaultDisplay().getWidth();
            WindowManager.LayoutParams parames = createFloorDialog.getWindow().getAttributes();
            // Screen width minus 60dp, leaving a margin on each side. For example, 1080 px minus
            // 180 px gives 900 px at density 3.
            parames.width = width + -Util.dip2px(context, 60);
            createFloorDialog.getWindow().setAttributes(parames);
            createFloorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Resets the shared tab flag whenever the dialog closes. Without this, a
                    // dialog last closed on the zone/number tab would open next time with the
                    // floor tab drawn as selected, while bt validated the zone/number fields.
                    isSelectCengTab = true;
                }
            });
            Window window = createFloorDialog.getWindow();
            // Both tabs live in one layout and only their visibility is switched, so fields on the
            // hidden tab keep their text. bt uses isSelectCengTab, not visibility, to decide which
            // fields to read.
            if (floor_or_area == 0) { // 创建层或者创建分区或者分号
                window.setContentView(R.layout.dialog_ceng_and_duan_and_hao);

                final TextView tv_ceng = (TextView) window.findViewById(R.id.tv_ceng);
                final TextView tv_qu_and_hao = (TextView) window.findViewById(R.id.tv_qu_and_hao);
                // 分层
                final LinearLayout ll_ceng = (LinearLayout) window.findViewById(R.id.ll_ceng);
                final EditText et_dishang_ceng_number = (EditText) window.findViewById(R.id.et_dishang_ceng_number);
                final EditText et_dixia_ceng_number = (EditText) window.findViewById(R.id.et_dixia_ceng_number);
                final SlideSwitch switch_ceng_duan = (SlideSwitch) window.findViewById(R.id.switch_ceng_duan);
                final EditText et_ceng_duan_number = (EditText) window.findViewById(R.id.et_ceng_duan_number);

                // 分区 分号
                final LinearLayout ll_hao_or_qu = (LinearLayout) window.findViewById(R.id.ll_hao_or_qu);
                final LinearLayout ll_select_qu_and_hao = (LinearLayout) window.findViewById(R.id.ll_select_qu_and_hao);
                final EditText et_quhao_number = (EditText) window.findViewById(R.id.et_quhao_number);
                LinearLayout ll_select_qu = (LinearLayout) window.findViewById(R.id.ll_select_qu);
                LinearLayout ll_select_hao = (LinearLayout) window.findViewById(R.id.ll_select_hao);
                final SlideSwitch switch_quhao_duan = (SlideSwitch) window.findViewById(R.id.switch_quhao_duan);
                final EditText et_quhao_duan_number = (EditText) window.findViewById(R.id.et_quhao_duan_number);
                final RadioBox rb_qu = (RadioBox) window.findViewById(R.id.rb_qu);
                final RadioBox rb_hao = (RadioBox) window.findViewById(R.id.rb_hao);
                final TextView tv_haonuber_tag = (TextView) window.findViewById(R.id.tv_haonuber_tag);
                final TextView tv_qunuber_tag = (TextView) window.findViewById(R.id.tv_qunuber_tag);

                Button bt = (Button) window.findViewById(R.id.bt);

                // 默认选择分层，并且切换界面
                tv_ceng.setSelected(true);
                tv_ceng.setTextColor(getResources().getColor(R.color.white));
                tv_qu_and_hao.setSelected(false);
                tv_qu_and_hao.setTextColor(getResources().getColor(R.color.font_black));
                ll_ceng.setVisibility(View.VISIBLE);
                ll_hao_or_qu.setVisibility(View.GONE);

                // Zone is the preselected kind. The radio state, not the hint text, decides which
                // branch bt takes.
                rb_qu.setStateOn(true);
                rb_hao.setStateOn(false);

                // 分层，点击事件
                tv_ceng.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isSelectCengTab = true;
                        tv_ceng.setSelected(true);
                        tv_ceng.setTextColor(getResources().getColor(R.color.white));
                        tv_qu_and_hao.setSelected(false);
                        tv_qu_and_hao.setTextColor(getResources().getColor(R.color.font_black));
                        ll_ceng.setVisibility(View.VISIBLE);
                        ll_hao_or_qu.setVisibility(View.GONE);
                    }
                });

                // 分区和分号
                tv_qu_and_hao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
                    public void onClick(View view) {
                        et_quhao_number.setHint("请输入区数量");
                        rb_qu.setStateOn(true);
                        tv_qunuber_tag.setTextColor(getResources().getColor(R.color.base_title_bg));
                        rb_hao.setStateOn(false);
                        tv_haonuber_tag.setTextColor(getResources().getColor(R.color.font_black));
                    }
                });

                ll_select_hao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_quhao_number.setHint("请输入号数量");
                        rb_hao.setStateOn(true);
                        tv_haonuber_tag.setTextColor(getResources().getColor(R.color.base_title_bg));
                        rb_qu.setStateOn(false);
                        tv_qunuber_tag.setTextColor(getResources().getColor(R.color.font_black));
                    }
                });

                bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isSelectCengTab){
                            // Both counts are parsed before the emptiness check. The first check
                            // fails only when both fields are empty, and the second when their sum
                            // is at most 0. For example, above 0 and below 0 passes the first
                            // check and is stopped by the second.
                            int dishangLehuo = Util.parseInt(et_dishang_ceng_number.getText().toString());
                            int dixiaDishang = Util.parseInt(et_dixia_ceng_number.getText().toString());

                            if (StringUtil.isNullOrEmpty(et_dishang_ceng_number.getText().toString())&&StringUtil.isNullOrEmpty(et_dixia_ceng_number.getText().toString())){
                                ToastUtils.shortgmsg(context,"地上或者地下的层数不能同时为空");
                                return;
                            }
                            else if (dishangLehuo+dixiaDishang<=0){
                                ToastUtils.shortgmsg(context,"地上地下不能同时为空，或者为0");
                                return;
                            }

                            // Stays 0 while the split switch is off, so the preview gets
                            // sectionNumber 0 unless a positive count was entered.
                            int section_count = 0;
                            if (switch_ceng_duan.getOnState()){
                                String ceng_number = et_ceng_duan_number.getText().toString();

                                if (StringUtil.isNullOrEmpty(ceng_number)){
                                    ToastUtils.shortgmsg(context,"分层的段数不能为空");
                                    return;
                                }
                                section_count = Util.parseInt(ceng_number);

                                if (section_count<=0){
                                    ToastUtils.shortgmsg(context,"分层不能为0");
                                    return;
                                }
                            }


                            createFloorDialog.dismiss();
                            Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
                            // Existing rows are counted by the sign of floor_num: floor_num >= 0
                            // counts as a floor, and a negative value goes into the second number.
                            // For example, floor_num 1, 2 and -1 give "2_1". The zone and number
                            // branches send only the list size, such as "3", so the preview
                            // receives two formats.
                            int exsitFloorNumber = 0;
                            int exsitSectionNumber = 0;
                            if (floorList!=null){
                                for (com.mellania.ejianli.bean.FloorResult.Floor floor:floorList){
                                    if (floor.floor_num>=0){
                                        ++exsitFloorNumber;
                                    }else{
                                        ++exsitSectionNumber;
                                    }
                                }
                            }

                            String areadyExsitNumberStr = exsitFloorNumber+"_"+exsitSectionNumber;
                            intent.putExtra("areadyExsitNumberStr",areadyExsitNumberStr);
                            intent.putExtra("project_cur_code_id",project_cur_code_id);
                            intent.putExtra("dishangFloorNumber", dishangLehuo);
                            intent.putExtra("dixiaFloorNumber", dixiaDishang);
                            intent.putExtra("sectionNumber", section_count);
                            intent.putExtra("code_tree_id",code_tree_id);

                            // TO_ADD_FLOOR is the request code onActivityResult reloads floors on.
                            startActivityForResult(intent,TO_ADD_FLOOR);
                        }else {
                            if (rb_qu.getStateOn()){
                                if(StringUtil.isNullOrEmpty(et_quhao_number.getText().toString())){
                                    ToastUtils.shortgmsg(context,"分区的数量不能为空");
                                    return;
                                }
                                int quNumber = Util.parseInt(et_quhao_number.getText().toString());
                                if (quNumber<=0){
                                    ToastUtils.shortgmsg(context,"分区的数量不能为0");
                                    return;
                                }

                                int section_count = 0;
                                if (switch_quhao_duan.getOnState()){
                                    if (StringUtil.isNullOrEmpty(et_quhao_duan_number.getText().toString())){
                                        ToastUtils.shortgmsg(context,"分段的数量不能为空");
                                        return;
                                    }
                                     section_count = Util.parseInt(et_quhao_duan_number.getText().toString());
                                    if (section_count<=0){
                                        ToastUtils.shortgmsg(context,"分段的数量不能为0");
                                        return;
                                    }
                                }


                                createFloorDialog.dismiss();
                                Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
                                // Zone and number paths send the plain row count, not the
                                // floor_section pair used by the floor tab.
                                String areadyExsitNumberStr = floorList!=null?floorList.size()+"":"0";
                                intent.putExtra("areadyExsitNumberStr",areadyExsitNumberStr);
                                intent.putExtra("project_cur_code_id",project_cur_code_id);
                                intent.putExtra("quNumber", quNumber);
                                intent.putExtra("sectionNumber", section_count);
                                intent.putExtra("code_tree_id",code_tree_id);
                                startActivityForResult(intent,TO_ADD_FLOOR);

                            }else{
                                if(StringUtil.isNullOrEmpty(et_quhao_number.getText().toString())){
                                    ToastUtils.shortgmsg(context,"分号的数量不能为空");
                                    return;
                                }
                                int haoNumber = Util.parseInt(et_quhao_number.getText().toString());
                                if (haoNumber<=0){
                                    ToastUtils.shortgmsg(context,"分号的数量不能为0");
                                    return;
                                }

                                int section_count = 0;
                                if (switch_quhao_duan.getOnState()){
                                    if (StringUtil.isNullOrEmpty(et_quhao_duan_number.getText().toString())){
                                        ToastUtils.shortgmsg(context,"分段的数量不能为空");
                                        return;
                                    }
                                    section_count = Util.parseInt(et_quhao_duan_number.getText().toString());
                                    if (section_count<=0){
                                        ToastUtils.shortgmsg(context,"分段的数量不能为0");
                                        return;
                                    }
                                }


                                createFloorDialog.dismiss();
                                Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
                                String areadyExsitNumberStr = floorList!=null?floorList.size()+"":"0";
                                intent.putExtra("areadyExsitNumberStr",areadyExsitNumberStr);
                                intent.putExtra("project_cur_code_id",project_cur_code_id);
                                intent.putExtra("haoNumber", haoNumber);
                                intent.putExtra("sectionNumber", section_count);
                                intent.putExtra("code_tree_id",code_tree_id);
                                startActivityForResult(intent,TO_ADD_FLOOR);
                            }

                        }

                    }
                });

            }
            else if (floor_or_area == 3) { // 创建地上层或者创建分区或者分号
                window.setContentView(R.layout.dialog_ceng_and_duan_and_hao);

                final TextView tv_ceng = (TextView) window.findViewById(R.id.tv_ceng);
                final TextView tv_qu_and_hao = (TextView) window.findViewById(R.id.tv_qu_and_hao);
                // 分层
                final LinearLayout ll_ceng = (LinearLayout) window.findViewById(R.id.ll_ceng);
                final EditText et_dishang_ceng_number = (EditText) window.findViewById(R.id.et_dishang_ceng_number);
                final EditText et_dixia_ceng_number = (EditText) window.findViewById(R.id.et_dixia_ceng_number);
                final SlideSwitch switch_ceng_duan = (SlideSwitch) window.findViewById(R.id.switch_ceng_duan);
                final EditText et_ceng_duan_number = (EditText) window.findViewById(R.id.et_ceng_duan_number);

                // 分区 分号
                final LinearLayout ll_hao_or_qu = (LinearLayout) window.findViewById(R.id.ll_hao_or_qu);
                final LinearLayout ll_select_qu_and_hao = (LinearLayout) window.findViewById(R.id.ll_select_qu_and_hao);
                final EditText et_quhao_number = (EditText) window.findViewById(R.id.et_quhao_number);
                LinearLayout ll_select_qu = (LinearLayout) window.findViewById(R.id.ll_select_qu);
                LinearLayout ll_select_hao = (LinearLayout) window.findViewById(R.id.ll_select_hao);
                final SlideSwitch switch_quhao_duan = (SlideSwitch) window.findViewById(R.id.switch_quhao_duan);
                final EditText et_quhao_duan_number = (EditText) window.findViewById(R.id.et_quhao_duan_number);
                final RadioBox rb_qu = (RadioBox) window.findViewById(R.id.rb_qu);
                final RadioBox rb_hao = (RadioBox) window.findViewById(R.id.rb_hao);
                final TextView tv_haonuber_tag = (TextView) window.findViewById(R.id.tv_haonuber_tag);
                final TextView tv_qunuber_tag = (TextView) window.findViewById(R.id.tv_qunuber_tag);
                TextView tv_dixia_tag = (TextView) window.findViewById(R.id.tv_dixia_tag);
                // Type 3 is above ground only. The underground row is hidden, and the floor branch
                // below always sends dixiaFloorNumber as 0.
                tv_dixia_tag.setVisibility(View.GONE);
                et_dixia_ceng_number.setVisibility(View.GONE);

                Button bt = (Button) window.findViewById(R.id.bt);

                // 默认选择分层，并且切换界面
                tv_ceng.setSelected(true);
                tv_ceng.setTextColor(getResources().getColor(R.color.white));
                tv_qu_and_hao.setSelected(false);
                tv_qu_and_hao.setTextColor(getResources().getColor(R.color.font_black));
                ll_ceng.setVisibility(View.VISIBLE);
                ll_hao_or_qu.setVisibility(View.GONE);

                rb_qu.setStateOn(true);
                rb_hao.setStateOn(false);

                // 分层，点击事件
                tv_ceng.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isSelectCengTab =true;
                        tv_ceng.setSelected(true);
                        tv_ceng.setTextColor(getResources().getColor(R.color.white));
                        tv_qu_and_hao.setSelected(false);
                        tv_qu_and_hao.setTextColor(getResources().getColor(R.color.font_black));
                        ll_ceng.setVisibility(View.VISIBLE);
                        ll_hao_or_qu.setVisibility(View.GONE);

                    }
                });

                // 分区和分号
                tv_qu_and_hao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isSelectCengTab =false;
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
                    public void onClick(View view) {
                        et_quhao_number.setHint("请输入区数量");
                        rb_qu.setStateOn(true);
                        tv_qunuber_tag.setTextColor(getResources().getColor(R.color.base_title_bg));
                        rb_hao.setStateOn(false);
                        tv_haonuber_tag.setTextColor(getResources().getColor(R.color.font_black));
                    }
                });

                ll_select_hao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_quhao_number.setHint("请输入号数量");
                        rb_hao.setStateOn(true);
                        tv_haonuber_tag.setTextColor(getResources().getColor(R.color.base_title_bg));
                        rb_qu.setStateOn(false);
                        tv_qunuber_tag.setTextColor(getResources().getColor(R.color.font_black));
                    }
                });

                bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isSelectCengTab){
                            // Only the above-ground count is required here. An empty value and a
                            // value <= 0 are rejected with separate toasts.
                            String floor_number = et_dishang_ceng_number.getText().toString();

                            if (StringUtil.isNullOrEmpty(floor_number)){
                                ToastUtils.shortgmsg(context,"地上层数不能为空");
                                return;
                            }
                            int dishangFloorNuber = Util.parseInt(floor_number);

                            if (dishangFloorNuber<=0){
                                ToastUtils.shortgmsg(context,"地上的层数不能为空");
                                return;
                            }

                            int count = 0;
                            if (switch_ceng_duan.getOnState()){
                                String ceng_number = et_ceng_duan_number.getText().toString();

                                if (StringUtil.isNullOrEmpty(ceng_number)){
                                    ToastUtils.shortgmsg(context,"分层的段数不能为空");
                                    return;
                                }
                                count = Util.parseInt(ceng_number);

                                if (count<=0){
                                    ToastUtils.shortgmsg(context,"分层不能为0");
                                    return;
                                }
                            }


                            createFloorDialog.dismiss();
                            Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
                            int exsitFloorNumber = 0;
                            int exsitSectionNumber = 0;
                            if (floorList!=null){
                                for (FloorResult.Floor floor:floorList){
                                    if (floor.floor_num>=0){
                                        ++exsitFloorNumber;
                                    }else{
                                        ++exsitSectionNumber;
                                    }
                                }
                            }

                            String areadyExsitNumberStr = exsitFloorNumber+"_"+exsitSectionNumber;
                            intent.putExtra("areadyExsitNumberStr",areadyExsitNumberStr);
                            intent.putExtra("project_cur_code_id",project_cur_code_id);
                            intent.putExtra("dishangFloorNumber", dishangFloorNuber);
                            intent.putExtra("dixiaFloorNumber", 0);
                            intent.putExtra("sectionNumber", count);
                            intent.putExtra("code_tree_id",code_tree_id);
                            startActivityForResult(intent,TO_ADD_FLOOR);
                        }else {

                            if (rb_qu.getStateOn()){
                                if(StringUtil.isNullOrEmpty(et_quhao_number.getText().toString())){
                                    ToastUtils.shortgmsg(context,"分区的数量不能为空");
                                    return;
                                }
                                int quNumber = Util.parseInt(et_quhao_number.getText().toString());
                                if (quNumber<=0){
                                    ToastUtils.shortgmsg(context,"分区的数量不能为0");
                                    return;
                                }

                                int section_count = 0;
                                if (switch_quhao_duan.getOnState()){
                                    if (StringUtil.isNullOrEmpty(et_quhao_duan_number.getText().toString())){
                                        ToastUtils.shortgmsg(context,"分段的数量不能为空");
                                        return;
                                    }
                                    section_count = Util.parseInt(et_quhao_duan_number.getText().toString());
                                    if (section_count<=0){
                                        ToastUtils.shortgmsg(context,"分段的数量不能为0");
                                        return;
                                    }
                                }


                                createFloorDialog.dismiss();
                                Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
                                String areadyExsitNumberStr = floorList!=null?floorList.size()+"":"0";
                                intent.putExtra("areadyExsitNumberStr",areadyExsitNumberStr);
                                intent.putExtra("project_cur_code_id",project_cur_code_id);
                                intent.putExtra("quNumber", quNumber);
                                intent.putExtra("sectionNumber", section_count);
                                intent.putExtra("code_tree_id",code_tree_id);
                                startActivityForResult(intent,TO_ADD_FLOOR);

                            }else{
                                if(StringUtil.isNullOrEmpty(et_quhao_number.getText().toString())){
                                    ToastUtils.shortgmsg(context,"分号的数量不能为空");
                                    return;
                                }
                                int haoNumber = Util.parseInt(et_quhao_number.getText().toString());
                                if (haoNumber<=0){
                                    ToastUtils.shortgmsg(context,"分号的数量不能为0");
                                    return;
                                }

                                int section_count = 0;
                                if (switch_quhao_duan.getOnState()){
                                    if (StringUtil.isNullOrEmpty(et_quhao_duan_number.getText().toString())){
                                        ToastUtils.shortgmsg(context,"分段的数量不能为空");
                                        return;
                                    }
                                    section_count = Util.parseInt(et_quhao_duan_number.getText().toString());
                                    if (section_count<=0){
                                        ToastUtils.shortgmsg(context,"分段的数量不能为0");
                                        return;
                                    }
                                }


                                createFloorDialog.dismiss();
                                Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
                                String areadyExsitNumberStr = floorList!=null?floorList.size()+"":"0";
                                intent.putExtra("areadyExsitNumberStr",areadyExsitNumberStr);
                                intent.putExtra("project_cur_code_id",project_cur_code_id);
                                intent.putExtra("haoNumber", haoNumber);
                                intent.putExtra("sectionNumber", section_count);
                                intent.putExtra("code_tree_id",code_tree_id);
                                startActivityForResult(intent,TO_ADD_FLOOR);
                            }

                        }

                    }
                });

            } else if (floor_or_area == 1) {// 创建分区或分号
                window.setContentView(R.layout.dialog_create_qu_or_hao_duan);
                TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
                final EditText et_number = (EditText) window.findViewById(R.id.et_number);
                LinearLayout ll_select_qu = (LinearLayout) window.findViewById(R.id.ll_select_qu);
                final RadioBox rb_qu = (RadioBox) window.findViewById(R.id.rb_qu);
                final TextView tv_qunuber_tag = (TextView) window.findViewById(R.id.tv_qunuber_tag);
                LinearLayout ll_select_hao = (LinearLayout) window.findViewById(R.id.ll_select_hao);
                final RadioBox rb_hao = (RadioBox) window.findViewById(R.id.rb_hao);
                final TextView tv_haonuber_tag = (TextView) window.findViewById(R.id.tv_haonuber_tag);
                final SlideSwitch switch_quhao_duan = (SlideSwitch) window.findViewById(R.id.switch_quhao_duan);
                final EditText et_quhao_duan_number = (EditText) window.findViewById(R.id.et_quhao_duan_number);
                LinearLayout ll_fenduan = (LinearLayout) window.findViewById(R.id.ll_fenduan);
                Button bt = (Button) window.findViewById(R.id.bt);

                // Only rb_hao is switched off here. rb_qu keeps the state the layout gives it
                // until a selector row is tapped, and bt follows rb_qu.
                tv_title.setText("分区/号");
                rb_hao.setStateOn(false);

                ll_select_qu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_number.setHint("请输入区数量");
                        rb_qu.setStateOn(true);
                        tv_qunuber_tag.setTextColor(getResources().getColor(R.color.base_title_bg));
                        rb_hao.setStateOn(false);
                        tv_haonuber_tag.setTextColor(getResources().getColor(R.color.font_black));
                    }
                });

                ll_select_hao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_number.setHint("请输入号数量");
                        rb_hao.setStateOn(true);
                        tv_haonuber_tag.setTextColor(getResources().getColor(R.color.base_title_bg));
                        rb_qu.setStateOn(false);
                        tv_qunuber_tag.setTextColor(getResources().getColor(R.color.font_black));

                    }
                });

                bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (rb_qu.getStateOn()) {
                            String qu_number = et_number.getText().toString();
                            if (StringUtil.isNullOrEmpty(qu_number)) {
                                ToastUtils.shortgmsg(context, "区数量不能为空");
                                return;
                            }
                            int quNumber = Util.parseInt(qu_number);
                            if (quNumber <= 0) {
                                ToastUtils.shortgmsg(context, "区数量不能为0");
                                return;
                            }

                            // Parsed before the switch is checked, so with the split switch off,
                            // whatever the field holds is still sent as sectionNumber. The empty
                            // and <= 0 checks only apply while the switch is on.
                            int sectionNumber = Util.parseInt(et_quhao_duan_number.getText().toString());
                            if (switch_quhao_duan.getOnState()) { // 如果选择了分段
                                if (StringUtil.isNullOrEmpty(et_quhao_duan_number.getText().toString())) {
                                    ToastUtils.shortgmsg(context, "分段的数量不能为空");
                                    return;
                                } else if (sectionNumber <= 0) {
                                    ToastUtils.shortgmsg(context, "分段的数量不能为0");
                                    return;
                                }

                            }


                            createFloorDialog.dismiss();
                            Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
                            String areadyExsitNumberStr = floorList!=null?floorList.size()+"":"0";
                            intent.putExtra("areadyExsitNumberStr",areadyExsitNumberStr);
                            intent.putExtra("project_cur_code_id",project_cur_code_id);
                            intent.putExtra("quNumber", quNumber);
                            intent.putExtra("sectionNumber", sectionNumber);
                            intent.putExtra("code_tree_id",code_tree_id);

                            startActivityForResult(intent,TO_ADD_FLOOR);
                        } else { // 如果选择了号

                            String hao_number = et_number.getText().toString();
                            if (StringUtil.isNullOrEmpty(hao_number)) {
                                ToastUtils.shortgmsg(context, "号数量不能为空");
                                return;
                            }
                            int haoNumber = Util.parseInt(hao_number);
                            if (haoNumber <= 0) {
                                ToastUtils.shortgmsg(context, "号数量不能为0");
                                return;
                            }

                            // As in the zone branch, sectionNumber comes from the field whether or
                            // not the split switch is on. It is only validated when the switch is
                            // on.
                            int sectionNumber = Util.parseInt(et_quhao_duan_number.getText().toString());
                            if (switch_quhao_duan.getOnState()) { // 如果要分段
                                if (StringUtil.isNullOrEmpty(et_quhao_duan_number.getText().toString())) {
                                    ToastUtils.shortgmsg(context, "分段的数量不能为空");
                                    return;
                                } else if (sectionNumber <= 0) {
                                    ToastUtils.shortgmsg(context, "分段的数量不能为0");
                                    return;
                                }

                            }

                            createFloorDialog.dismiss();
                            Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
                            String areadyExsitNumberStr = floorList!=null?floorList.size()+"":"0";
                            intent.putExtra("areadyExsitNumberStr",areadyExsitNumberStr);
                            intent.putExtra("project_cur_code_id",project_cur_code_id);
                            intent.putExtra("haoNumber", haoNumber);
                            intent.putExtra("sectionNumber", sectionNumber);
                            intent.putExtra("code_tree_id",code_tree_id);
                            startActivityForResult(intent,TO_ADD_FLOOR);

                        }
                    }

                });

            }

            else if (floor_or_area == 4) {// 创建分号
                window.setContentView(R.layout.dialog_create_qu_or_hao_duan);
                TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
                final EditText et_number = (EditText) window.findViewById(R.id.et_number);
                LinearLayout ll_select_qu = (LinearLayout) window.findViewById(R.id.ll_select_qu);
                final RadioBox rb_qu = (RadioBox) window.findViewById(R.id.rb_qu);
                final TextView tv_qunuber_tag = (TextView) window.findViewById(R.id.tv_qunuber_tag);
                LinearLayout ll_select_hao = (LinearLayout) window.findViewById(R.id.ll_select_hao);
                final RadioBox rb_hao = (RadioBox) window.findViewById(R.id.rb_hao);
                final TextView tv_haonuber_tag = (TextView) window.findViewById(R.id.tv_haonuber_tag);
                final SlideSwitch switch_quhao_duan = (SlideSwitch) window.findViewById(R.id.switch_quhao_duan);
                final EditText et_quhao_duan_number = (EditText) window.findViewById(R.id.et_quhao_duan_number);
                LinearLayout ll_fenduan = (LinearLayout) window.findViewById(R.id.ll_fenduan);
                Button bt = (Button) window.findViewById(R.id.bt);

                tv_title.setText("分号");
                et_number.setHint("请输入号数量");
                // Type 4 hides both selectors, so bt always treats the input as a number count and
                // never reads the radio state.
                ll_select_qu.setVisibility(View.GONE);
                ll_select_hao.setVisibility(View.GONE);

                bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String hao_number = et_number.getText().toString();
                        if (StringUtil.isNullOrEmpty(hao_number)) {
                            ToastUtils.shortgmsg(context, "号数量不能为空");
                            return;
                        }
                        int haoNumber = Util.parseInt(hao_number);
                        if (haoNumber <= 0) {
                            ToastUtils.shortgmsg(context, "号数量不能为0");
                            return;
                        }

                        // sectionNumber is read from the field even with the split switch off.
                        // Only the switch-on case is checked for empty or <= 0.
                        int sectionNumber = Util.parseInt(et_quhao_duan_number.getText().toString());
                        if (switch_quhao_duan.getOnState()) { // 如果要分段
                            if (StringUtil.isNullOrEmpty(et_quhao_duan_number.getText().toString())) {
                                ToastUtils.shortgmsg(context, "分段的数量不能为空");
                                return;
                            } else if (sectionNumber <= 0) {
                                ToastUtils.shortgmsg(context, "分段的数量不能为0");
                                return;
                            }

                        }

                        createFloorDialog.dismiss();
                        Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
                        String areadyExsitNumberStr = floorList!=null?floorList.size()+"":"0";
                        intent.putExtra("areadyExsitNumberStr",areadyExsitNumberStr);
                        intent.putExtra("project_cur_code_id",project_cur_code_id);
                        intent.putExtra("haoNumber", haoNumber);
                        intent.putExtra("sectionNumber", sectionNumber);
                        intent.putExtra("code_tree_id",code_tree_id);
                        startActivityForResult(intent,TO_ADD_FLOOR);
                    }

                });

            }
            else if(floor_or_area==5){ // 创建不分段的分区或分号
                window.setContentView(R.layout.dialog_create_qu_or_hao_duan);
                TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
                final EditText et_number = (EditText) window.findViewById(R.id.et_number);
                LinearLayout ll_select_qu = (LinearLayout) window.findViewById(R.id.ll_select_qu);
                final RadioBox rb_qu = (RadioBox) window.findViewById(R.id.rb_qu);
                final TextView tv_qunuber_tag = (TextView) window.findViewById(R.id.tv_qunuber_tag);
                LinearLayout ll_select_hao = (LinearLayout) window.findViewById(R.id.ll_select_hao);
                final RadioBox rb_hao = (RadioBox) window.findViewById(R.id.rb_hao);
                final TextView tv_haonuber_tag = (TextView) window.findViewById(R.id.tv_haonuber_tag);
                final SlideSwitch switch_quhao_duan = (SlideSwitch) window.findViewById(R.id.switch_quhao_duan);
                final EditText et_quhao_duan_number = (EditText) window.findViewById(R.id.et_quhao_duan_number);
                LinearLayout ll_fenduan = (LinearLayout) window.findViewById(R.id.ll_fenduan);
                Button bt = (Button) window.findViewById(R.id.bt);

                tv_title.setText("分区/号");
                rb_hao.setStateOn(false);
                // Type 5 hides the split row, and both branches below always send sectionNumber 0.
                ll_fenduan.setVisibility(View.GONE);

                ll_select_qu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_number.setHint("请输入区数量");
                        rb_qu.setStateOn(true);
                        tv_qunuber_tag.setTextColor(getResources().getColor(R.color.base_title_bg));
                        rb_hao.setStateOn(false);
                        tv_haonuber_tag.setTextColor(getResources().getColor(R.color.font_black));
                    }
                });

                ll_select_hao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_number.setHint("请输入号数量");
                        rb_hao.setStateOn(true);
                        tv_haonuber_tag.setTextColor(getResources().getColor(R.color.base_title_bg));
                        rb_qu.setStateOn(false);
                        tv_qunuber_tag.setTextColor(getResources().getColor(R.color.font_black));

                    }
                });

                bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (rb_qu.getStateOn()) {
                            String qu_number = et_number.getText().toString();
                            if (StringUtil.isNullOrEmpty(qu_number)) {
                                ToastUtils.shortgmsg(context, "区数量不能为空");
                                return;
                            }
                            int quNumber = Util.parseInt(qu_number);
                            if (quNumber <= 0) {
                                ToastUtils.shortgmsg(context, "区数量不能为0");
                                return;
                            }

                            createFloorDialog.dismiss();
                            Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
                            String areadyExsitNumberStr = floorList!=null?floorList.size()+"":"0";
                            intent.putExtra("areadyExsitNumberStr",areadyExsitNumberStr);
                            intent.putExtra("project_cur_code_id",project_cur_code_id);
                            intent.putExtra("quNumber", quNumber);
                            intent.putExtra("sectionNumber", 0);
                            intent.putExtra("code_tree_id",code_tree_id);

                            startActivityForResult(intent,TO_ADD_FLOOR);
                        } else { // 如果选择了号

                            String hao_number = et_number.getText().toString();
                            if (StringUtil.isNullOrEmpty(hao_number)) {
                                ToastUtils.shortgmsg(context, "号数量不能为空");
                                return;
                            }
                            int haoNumber = Util.parseInt(hao_number);
                            if (haoNumber <= 0) {
                                ToastUtils.shortgmsg(context, "号数量不能为0");
                                return;
                            }

                            createFloorDialog.dismiss();
                            Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
                            String areadyExsitNumberStr = floorList!=null?floorList.size()+"":"0";
                            intent.putExtra("areadyExsitNumberStr",areadyExsitNumberStr);
                            intent.putExtra("project_cur_code_id",project_cur_code_id);
                            intent.putExtra("haoNumber", haoNumber);
                            intent.putExtra("sectionNumber", 0);
                            intent.putExtra("code_tree_id",code_tree_id);
                            startActivityForResult(intent,TO_ADD_FLOOR);

                        }
                    }

                });

            }


            else if (floor_or_area == 8) { // 分区
                window.setContentView(R.layout.dialog_create_qu_or_hao_duan);
                TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
                final EditText et_number = (EditText) window.findViewById(R.id.et_number);
                LinearLayout ll_select_qu = (LinearLayout) window.findViewById(R.id.ll_select_qu);
                final RadioBox rb_qu = (RadioBox) window.findViewById(R.id.rb_qu);
                final TextView tv_qunuber_tag = (TextView) window.findViewById(R.id.tv_qunuber_tag);
                LinearLayout ll_select_hao = (LinearLayout) window.findViewById(R.id.ll_select_hao);
                final RadioBox rb_hao = (RadioBox) window.findViewById(R.id.rb_hao);
                final TextView tv_haonuber_tag = (TextView) window.findViewById(R.id.tv_haonuber_tag);
                final SlideSwitch switch_quhao_duan = (SlideSwitch) window.findViewById(R.id.switch_quhao_duan);
                final EditText et_quhao_duan_number = (EditText) window.findViewById(R.id.et_quhao_duan_number);
                LinearLayout ll_fenduan = (LinearLayout) window.findViewById(R.id.ll_fenduan);
                Button bt = (Button) window.findViewById(R.id.bt);

                tv_title.setText("分区");
                et_number.setHint("请输入区数量");
                // Type 8 hides the selectors and takes zone counts only. The split row stays
                // visible and is read by bt.
                ll_select_qu.setVisibility(View.GONE);
                ll_select_hao.setVisibility(View.GONE);


                bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String qu_number = et_number.getText().toString();
                        if (StringUtil.isNullOrEmpty(qu_number)) {
                            ToastUtils.shortgmsg(context, "区数量不能为空");
                            return;
                        }
                        int quNumber = Util.parseInt(qu_number);
                        if (quNumber <= 0) {
                            ToastUtils.shortgmsg(context, "区数量不能为0");
                            return;
                        }

                        // sectionNumber is taken from the field regardless of the switch. The
                        // floor dialogs, by contrast, keep it at 0 when the switch is off.
                        int sectionNumber = Util.parseInt(et_quhao_duan_number.getText().toString());
                        if (switch_quhao_duan.getOnState()) { // 如果选择了分段
                            if (StringUtil.isNullOrEmpty(et_quhao_duan_number.getText().toString())) {
                                ToastUtils.shortgmsg(context, "分段的数量不能为空");
                                return;
                            } else if (sectionNumber <= 0) {
                                ToastUtils.shortgmsg(context, "分段的数量不能为0");
                                return;
                            }

                        }

                        createFloorDialog.dismiss();
                        Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
                        String areadyExsitNumberStr = floorList!=null?floorList.size()+"":"0";
                        intent.putExtra("areadyExsitNumberStr",areadyExsitNumberStr);
                        intent.putExtra("project_cur_code_id",project_cur_code_id);
                        intent.putExtra("quNumber", quNumber);
                        intent.putExtra("sectionNumber", sectionNumber);
                        intent.putExtra("code_tree_id",code_tree_id);
                        startActivityForResult(intent,TO_ADD_FLOOR);
                    }

                });

            }

            else if (floor_or_area == 6) {// 分层
                window.setContentView(R.layout.dialog_create_ceng_duan);
                TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
                TextView tv_dishang_tag = (TextView) window.findViewById(R.id.tv_dishang_tag);
                final EditText et_dishang_ceng_number = (EditText) window.findViewById(R.id.et_dishang_ceng_number);
                TextView tv_dixia_tag = (TextView) window.findViewById(R.id.tv_dixia_tag);
                final EditText et_dixia_ceng_number = (EditText) window.findViewById(R.id.et_dixia_ceng_number);
                final SlideSwitch switch_ceng_duan = (SlideSwitch) window.findViewById(R.id.switch_ceng_duan);
                final EditText et_ceng_duan_number = (EditText) window.findViewById(R.id.et_ceng_duan_number);
                Button bt = (Button) window.findViewById(R.id.bt);

                // Type 6 shows both the above-ground and the underground field, with the same
                // checks as the type 0 floor tab.
                tv_title.setText("分层");
                bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same rule as the type 0 floor tab: at least one field must be filled,
                        // and the two counts must add up to more than 0.
                        int dishangLehuo = Util.parseInt(et_dishang_ceng_number.getText().toString());
                        int dixiaDishang = Util.parseInt(et_dixia_ceng_number.getText().toString());

                        if (StringUtil.isNullOrEmpty(et_dishang_ceng_number.getText().toString())&&StringUtil.isNullOrEmpty(et_dixia_ceng_number.getText().toString())){
                            ToastUtils.shortgmsg(context,"地上或者地下的层数不能同时为空");
                            return;
                        }
                        else if (dishangLehuo+dixiaDishang<=0){
                            ToastUtils.shortgmsg(context,"地上地下不能同时为空，或者为0");
                            return;
                        }

                        int section_count = 0;
                        if (switch_ceng_duan.getOnState()){
                            String ceng_number = et_ceng_duan_number.getText().toString();

                            if (StringUtil.isNullOrEmpty(ceng_number)){
                                ToastUtils.shortgmsg(context,"分层的段数不能为空");
                                return;
                            }
                            section_count = Util.parseInt(ceng_number);

                            if (section_count<=0){
                                ToastUtils.shortgmsg(context,"分层不能为0");
                                return;
                            }
                        }


                        createFloorDialog.dismiss();
                        Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
                        int exsitFloorNumber = 0;
                        int exsitSectionNumber = 0;
                        if (floorList!=null){
                            for (FloorResult.Floor floor:floorList){
                                if (floor.floor_num>=0){
                                    ++exsitFloorNumber;
                                }else{
                                    ++exsitSectionNumber;
                                }
                            }
                        }

                        String areadyExsitNumberStr = exsitFloorNumber+"_"+exsitSectionNumber;
                        intent.putExtra("areadyExsitNumberStr",areadyExsitNumberStr);
                        intent.putExtra("project_cur_code_id",project_cur_code_id);
                        intent.putExtra("dishangFloorNumber", dishangLehuo);
                        intent.putExtra("dixiaFloorNumber", dixiaDishang);
                        intent.putExtra("sectionNumber", section_count);
                        intent.putExtra("code_tree_id",code_tree_id);

                        startActivityForResult(intent,TO_ADD_FLOOR);
                    }
                });
            }

           else if (floor_or_area == 2) {// 分层(只有地下)
                window.setContentView(R.layout.dialog_create_ceng_duan);
                TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
                TextView tv_dishang_tag = (TextView) window.findViewById(R.id.tv_dishang_tag);
                final EditText et_dishang_ceng_number = (EditText) window.findViewById(R.id.et_dishang_ceng_number);
                TextView tv_dixia_tag = (TextView) window.findViewById(R.id.tv_dixia_tag);
                final EditText et_dixia_ceng_number = (EditText) window.findViewById(R.id.et_dixia_ceng_number);
                final SlideSwitch switch_ceng_duan = (SlideSwitch) window.findViewById(R.id.switch_ceng_duan);
                final EditText et_ceng_duan_number = (EditText) window.findViewById(R.id.et_ceng_duan_number);
                Button bt = (Button) window.findViewById(R.id.bt);

                tv_title.setText("分层");
                // Only underground floors are entered here. The above-ground field is hidden, but
                // it is still parsed and added into the sum, and only the underground field is
                // checked for emptiness.
                tv_dishang_tag.setVisibility(View.GONE);
                et_dishang_ceng_number.setVisibility(View.GONE);
                bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int dishangLehuo = Util.parseInt(et_dishang_ceng_number.getText().toString());
                        int dixiaDishang = Util.parseInt(et_dixia_ceng_number.getText().toString());

                        if (StringUtil.isNullOrEmpty(et_dixia_ceng_number.getText().toString())){
                            ToastUtils.shortgmsg(context,"地下的层数不能同时为空");
                            return;
                        }
                        else if (dishangLehuo+dixiaDishang<=0){
                            ToastUtils.shortgmsg(context,"地下层数数量不能0");
                            return;
                        }

                        int section_count = 0;
                        if (switch_ceng_duan.getOnState()){
                            String ceng_number = et_ceng_duan_number.getText().toString();

                            if (StringUtil.isNullOrEmpty(ceng_number)){
                                ToastUtils.shortgmsg(context,"分层的段数不能为空");
                                return;
                            }
                            section_count = Util.parseInt(ceng_number);

                            if (section_count<=0){
                                ToastUtils.shortgmsg(context,"分层不能为0");
                                return;
                            }
                        }


                        createFloorDialog.dismiss();
                        Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
                        int exsitFloorNumber = 0;
                        int exsitSectionNumber = 0;
                        if (floorList!=null){
                            for (FloorResult.Floor floor:floorList){
                                if (floor.floor_num>=0){
                                    ++exsitFloorNumber;
                                }else{
                                    ++exsitSectionNumber;
                                }
                            }
                        }

                        String areadyExsitNumberStr = exsitFloorNumber+"_"+exsitSectionNumber;
                        intent.putExtra("areadyExsitNumberStr",areadyExsitNumberStr);
                        intent.putExtra("project_cur_code_id",project_cur_code_id);
                        intent.putExtra("dishangFloorNumber", dishangLehuo);
                        intent.putExtra("dixiaFloorNumber", dixiaDishang);
                        intent.putExtra("sectionNumber", section_count);
                        intent.putExtra("code_tree_id",code_tree_id);

                        startActivityForResult(intent,TO_ADD_FLOOR);
                    }
                });
            }

        }


    }

    /**
     * 无层无段初始化
     */
    private void initNocengNoduan(){
        String token = SpUtils.getInstance(context).get("token", null);
        // 加载中
        final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
        dialog.show();
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        String url = ConstantUtils.addFloorAndSection;

        Map<String, String> map = new HashMap<String, String>();
        List<String> params_name = new ArrayList<String>();
        map.put("project_id", SpUtils.getInstance(context).getString("project_id", ""));
        map.put("code_tree_id", code_tree_id);
        // Fixed body for the case with no floors and no sections: is_floor "0", an empty name and
        // section "0". project_id is read again from SpUtils here, not taken from projectId.
        map.put("type", "1");
        map.put("is_floor", "0");
        map.put("name", "");
        map.put("section", "0");

        Gson gson = new Gson();
        try {
            StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(entity);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag",msg);

                    // Here errcode is compared as an int instead of as a string, so "200" matches
                    // as 200.
                    int errorCode = Integer.parseInt(errcode);
                    if (errorCode == 200) {
                        ToastUtils.shortgmsg(context, "初始化成功");
                        // The reload replaces floorList and rebuilds the adapter through
                        // initDatas.
                        getFloor();
                        // 刷新数据

                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both create flows reload the whole floor list on RESULT_OK. A cancelled or failed
        // preview leaves the list unchanged.
        if (requestCode==TO_ADD_FLOOR&&resultCode==RESULT_OK){
            getFloor();
        }else if (requestCode==TO_ADD_SECTION&&resultCode==RESULT_OK){
            getFloor();
        }
    }

    /**
     * 获取段中的最终分项节点
     */
    private void getCodesData() {

        // An empty or unset default section becomes "0" in the URL path. For example, the path
        // ends with projectId/code_tree_id/0.
        if (StringUtil.isNullOrEmpty(section_id)) {
            section_id = "0";
        }

        // 加载中
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        dialog.show();
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        String url = ConstantUtils.getChildCodesNoNode + "/" + projectId + "/" + code_tree_id + "/" + section_id;
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    if (errcode.equals("200")) {
                        TaskChildCodeResult result = JsonUtils.ToGson(msg, TaskChildCodeResult.class);

                        // 如果没有分项，添加或完成当前层
                        if (result.codes == null || result.codes.size() <= 0) {

                            if (!Util.isCurrentUnitIsFenBao(context)){
                                final int floor_status = currentSelectFloor.status;
                                if (floor_status == 0 || floor_status == 2) { // 如果是未开始需要先添加这一层
                                    Util.showDialog(context, "确定添加当前层?", "取消", "确定", null, new DialogButtonOnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            addFloor(currentSelectFloor);
                                        }
                                    });
                                } else {
                                    Util.showDialog(context, "确定完成当前层?", "取消", "确定", null, new DialogButtonOnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finishFloor(currentSelectFloor);
                                        }
                                    });

                                }
                            }
                            else{
                                ToastUtils.shortgmsg(context,"无需操作");
                            }


                        } else {
                            List<TaskChildCodeResult.Code> codes = result.codes;

                            if (codes != null && codes.size() > 0) {
                                // With codes present, the next list opens for the floor's default
                                // section, and the path grows by the floor name. For example,
                                // "A/B" becomes "A/B/1F".
                                Intent intent = new Intent(context, FinalSectionOrCodeListActivity.class);
                                intent.putExtra("is_pseudo_node",is_pseudo_node);
                                intent.putExtra("code_tree_id",code_tree_id);
                                intent.putExtra("codeName",codeName+"/"+currentSelectFloor.name);
                                intent.putExtra("section_id",section_id);
                                intent.putExtra("project_cur_code_id",project_cur_code_id);
                                startActivity(intent);
                            } else {
                                if (!Util.isCurrentUnitIsFenBao(context)){
                                    final int floor_status = currentSelectFloor.status;
                                    if (floor_status == 0 || floor_status == 2) { // 如果是未开始需要先添加这一层
                                        Util.showDialog(context, "确定添加当前层?", "取消", "确定", null, new DialogButtonOnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                addFloor(currentSelectFloor);
                                            }
                                        });
                                    } else {
                                        Util.showDialog(context, "确定完成当前层?", "取消", "确定", null, new DialogButtonOnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finishFloor(currentSelectFloor);
                                            }
                                        });

                                    }
                                }else{
                                    ToastUtils.shortgmsg(context,"无需操作");
                                }

                            }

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


    class SectionAdapter extends BaseExpandableListAdapter {
        private Context context;
        private LayoutInflater inflater;

        public SectionAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            // A null or empty sectionList gives zero groups, so getGroupView is never asked for a
            // row.
            if (sectionList != null && sectionList.size() > 0) {
                return sectionList.size();
            }
            return 0;
        }

        @Override
        public int getChildrenCount(int i) {

            // The section page is flat: each section is a group with no children.
            return 0;
        }

        @Override
        public Object getGroup(int i) {
            if (sectionList != null && sectionList.size() > 0) {
                return sectionList.get(i);
            }
            return null;
        }

        @Override
        public Object getChild(int i, int i2) {
            return null;
        }

        @Override
        public long getGroupId(int i) {
            return i;
        }

        @Override
        public long getChildId(int i, int i2) {
            return i2;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int i, boolean isExtend, View view, ViewGroup viewGroup) {
            // A new SwipeLayout and new views are built on every call, and the recycled view is
            // ignored. Each row's listeners therefore capture the section it was bound to.
            SwipeLayout swipeLayout = new SwipeLayout(context);
            View itemView = LayoutInflater.from(context).inflate(R.layout.base_item_erji_tv, null);
            TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            View contentView = LayoutInflater.from(context).inflate(R.layout.item_cengorduan_right, null);
            TextView tv_modify_remark = (TextView) contentView.findViewById(R.id.tv_modify_remark);
            TextView tv_delete = (TextView) contentView.findViewById(R.id.tv_delete);
            swipeLayout.setContentView(itemView);

            // Rename and delete are reachable by swipe only when Util.isCurrentUnitIsFenBao is
            // false. Otherwise swiping is turned off.
            if (!Util.isCurrentUnitIsFenBao(context)){
                swipeLayout.setRightView(contentView);
                swipeLayout.setCanSide(true);
            }else{
                swipeLayout.setCanSide(false);
            }


            final SectionResult.Section section = sectionList.get(i);

            tv_name.setText(section.section_name);
            // Row colour follows status: 0 is black, 1 green and anything else blue. This class
            // sets status 1 after a completed add poll and 2 after a successful finish.
            if (section.status == 0) {
                tv_name.setTextColor(getResources().getColor(R.color.font_black));
            } else if (section.status == 1) {
                tv_name.setTextColor(getResources().getColor(R.color.font_green));
            } else {
                tv_name.setTextColor(getResources().getColor(R.color.font_blue));
            }

            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A can_delete value of 0 blocks the delete before any dialog or request.
                    if (section.can_delete == 0){
                        ToastUtils.shortgmsg(context,"当前段不能删除");
                    }else {
                        Util.showDialog(context, "是否删除当前段?", "否", "是", null, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A null floor tells deleteSection to remove the item from
                                // sectionList.
                                deleteSection(null, section);
                            }
                        });
                    }
                }
            });

            tv_modify_remark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRenameSectionNameDialog(section);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 非伪节点进入下一级列表，伪节点直接添加或完成当前段
                    if (is_pseudo_node!=1){
                        Intent intent = new Intent(context, FinalSectionOrCodeListActivity.class);
                        intent.putExtra("is_pseudo_node",is_pseudo_node);
                        intent.putExtra("code_tree_id",code_tree_id);
                        intent.putExtra("codeName",codeName+"/"+section.section_name);
                        intent.putExtra("section_id",section.section_id);
                        intent.putExtra("project_cur_code_id",project_cur_code_id);
                        startActivity(intent);
                    }else{
                        if (!Util.isCurrentUnitIsFenBao(context)){
                            int section_status = section.status;
                            // Status 0 or 2 offers add, and any other status offers finish. After
                            // a finish the section is set to status 2, so it offers add again.
                            if (section_status == 0 || section_status == 2) { // 如果是未开始需要先添加这一段
                                Util.showDialog(context, "确定添加当前段?", "取消", "确定", null, new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // floor_id comes from the section bean, and addSection
                                        // parses it with Integer.parseInt.
                                        addSection(section.floor_id,section);
                                    }
                                });
                            } else {
                                Util.showDialog(context, "确定完成当前段?", "取消", "确定", null, new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finishSection(section);
                                    }
                                });

                            }
                        }else{
                            ToastUtils.shortgmsg(context,"无需操作");
                        }
                    }

                }
            });
            return swipeLayout;
        }




        @Override
        public View getChildView(int i, int i2, boolean b, View view, ViewGroup viewGroup) {
            return view;
        }

        @Override
        public boolean isChildSelectable(int i, int i2) {
            return true;
        }
    }


    class FloorAdapter extends BaseExpandableListAdapter {
        private Context context;
        private LayoutInflater inflater;

        public FloorAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            if (floorList != null && floorList.size() > 0) {
                return floorList.size();
            }
            return 0;
        }

        @Override
        public int getChildrenCount(int i) {
            // Only reached for counted groups, so floorList is non-null here. The children never
            // include the section_num 0 default that getFloor took out.
            FloorResult.Floor floor = floorList.get(i);
            if (floor.sections != null && floor.sections.size() > 0) {
                return floor.sections.size();
            }
            return 0;
        }

        @Override
        public Object getGroup(int i) {
            if (floorList != null && floorList.size() > 0) {
                return floorList.get(i);
            }
            return null;
        }

        @Override
        public Object getChild(int i, int i2) {
            // Child index i2 comes from the same floor.sections list that getChildrenCount sized.
            FloorResult.Floor floor = floorList.get(i);
            if (floor.sections != null && floor.sections.size() > 0) {
                return floor.sections.get(i2);
            }
            return null;
        }

        @Override
        public long getGroupId(int i) {
            return i;
        }

        @Override
        public long getChildId(int i, int i2) {
            return i2;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @SuppressWarnings("unused")
        @Override
        public View getGroupView(int i, boolean isExtend, View view, ViewGroup viewGroup) {
            // 侧滑布局
            SwipeLayout swipeLayout = new SwipeLayout(context);
            View itemView = LayoutInflater.from(context).inflate(R.layout.base_item_tv, null);
            TextView tv_item = (TextView) itemView.findViewById(R.id.tv_base_item_tv);
            View contentView = LayoutInflater.from(context).inflate(R.layout.item_cengorduan_right, null);

            TextView tv_modify_remark = (TextView) contentView.findViewById(R.id.tv_modify_remark);
            TextView tv_delete = (TextView) contentView.findViewById(R.id.tv_delete);
            TextView tv_add = (TextView) contentView.findViewById(R.id.tv_add);
            swipeLayout.setContentView(itemView);

            final FloorResult.Floor floor = floorList.get(i);

            if (!Util.isCurrentUnitIsFenBao(context)){
                swipeLayout.setRightView(contentView);
                swipeLayout.setCanSide(true);
                // Only floor rows get the add-section action, and only when
                // Util.isCurrentUnitIsFenBao is false.
                tv_add.setVisibility(View.VISIBLE);
                tv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showCreateDuan(floor);
                    }
                });
            }else{
                swipeLayout.setCanSide(false);
                tv_add.setVisibility(View.GONE);
            }

            // 层名称
            tv_item.setText(floor.name);
            if (floor.status == 0) {
                tv_item.setTextColor(getResources().getColor(R.color.font_black));
            } else if (floor.status == 1) {
                tv_item.setTextColor(getResources().getColor(R.color.font_green));
            } else {
                tv_item.setTextColor(getResources().getColor(R.color.font_blue));
            }

            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.showDialog(context, "是否删除当前层?", "否", "是", null, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteFloor(floor);
                        }
                    });
                }
            });

            tv_modify_remark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRenameFloorDialog(floor);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stored before any branch, so getCodesData, addFloor, finishFloor and the
                    // progress poll all work on this floor.
                    currentSelectFloor = floor;
                    // 没有分段时，直接操作当前层
                    if (!Util.isListNotNull(floor.sections)) {
                        // Pseudo nodes add or finish the floor at once. Other floors first ask the
                        // server for the child codes of the default section.
                        if(is_pseudo_node==1){
                            if (!Util.isCurrentUnitIsFenBao(context)){
                                final int floor_status = currentSelectFloor.status;

                                // Status 0 or 2 offers add, and any other status offers finish, as
                                // in getCodesData.
                                if (floor_status == 0 || floor_status == 2) { // 如果是未开始需要先添加这一层
                                    Util.showDialog(context, "确定添加当前层?", "取消", "确定", null, new DialogButtonOnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            addFloor(currentSelectFloor);
                                        }
                                    });
                                } else {
                                    Util.showDialog(context, "确定完成当前层?", "取消", "确定", null, new DialogButtonOnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finishFloor(currentSelectFloor);
                                        }
                                    });

                                }
                            }
                            else{
                                ToastUtils.shortgmsg(context,"无需操作");
                            }
                        }else {
                            // default_section_id is only filled in by getFloor's split. If it was
                            // never set, getCodesData sends "0".
                            section_id = floor.default_section_id;
                            getCodesData();
                        }

                    }

                }
            });

            return swipeLayout;
        }

        @Override
        public View getChildView(int i, int i2, boolean b, View view, ViewGroup viewGroup) {
            // 侧滑布局
            SwipeLayout swipeLayout = new SwipeLayout(context);
            View itemView = LayoutInflater.from(context).inflate(R.layout.base_item_erji_tv, null);
            TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            View contentView = LayoutInflater.from(context).inflate(R.layout.item_cengorduan_right, null);

            TextView tv_modify_remark = (TextView) contentView.findViewById(R.id.tv_modify_remark);
            TextView tv_delete = (TextView) contentView.findViewById(R.id.tv_delete);
            swipeLayout.setContentView(itemView);
            // Rename and delete on child rows follow the same rule as on group rows.
            if (!Util.isCurrentUnitIsFenBao(context)){
                swipeLayout.setRightView(contentView);
                swipeLayout.setCanSide(true);
            }else{
                swipeLayout.setCanSide(false);
            }


            FloorResult.Floor floor = floorList.get(i);
            final SectionResult.Section item = floor.sections.get(i2);

            tv_name.setText(item.section_name);
            if (item.status == 0) {
                tv_name.setTextColor(getResources().getColor(R.color.font_black));
            } else if (item.status == 1) {
                tv_name.setTextColor(getResources().getColor(R.color.font_green));
            } else {
                tv_name.setTextColor(getResources().getColor(R.color.font_blue));
            }
            // Passes the owning floor, so the deleted section leaves floor.sections instead of
            // sectionList.
            final FloorResult.Floor finalFloor = floor;
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A can_delete value of 0 stops the delete with a toast before any request.
                    if (item.can_delete == 0){
                        ToastUtils.shortgmsg(context,"当前段不能删除");
                    }else{
                        Util.showDialog(context, "是否删除当前段?", "否", "是", null, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteSection(finalFloor, item);
                            }
                        });
                    }
                }
            });
            tv_modify_remark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRenameSectionNameDialog(item);
                }
            });
            // 区或者号
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 非伪节点进入下一级列表，伪节点直接添加或完成当前段
                    if (is_pseudo_node!=1){
                        Intent intent = new Intent(context, FinalSectionOrCodeListActivity.class);
                        intent.putExtra("is_pseudo_node",is_pseudo_node);
                        intent.putExtra("code_tree_id",code_tree_id);
                        intent.putExtra("codeName",codeName+"/"+item.section_name);
                        intent.putExtra("section_id",item.section_id);
                        intent.putExtra("project_cur_code_id",project_cur_code_id);
                        startActivity(intent);
                    }else{
                        if (!Util.isCurrentUnitIsFenBao(context)){
                            int section_status = item.status;
                            // Same rule as on the section page: 0 or 2 adds, other statuses
                            // finish. The progress poll marks this section once the add completes.
                            if (section_status == 0 || section_status == 2) { // 如果是未开始需要先添加这一段
                                Util.showDialog(context, "确定添加当前段?", "取消", "确定", null, new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The section's own floor_id is sent as the floor of the
                                        // start request.
                                        addSection(item.floor_id,item);
                                    }
                                });
                            } else {
                                Util.showDialog(context, "确定完成当前段?", "取消", "确定", null, new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finishSection(item);
                                    }
                                });

                            }
                        }else{
                            ToastUtils.shortgmsg(context,"无需操作");
                        }
                    }



                }
            });


            return swipeLayout;
        }

        @Override
        public boolean isChildSelectable(int i, int i2) {
            return true;
        }
    }
}
