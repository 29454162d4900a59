package com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.base.callback.CallBackOneValue;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.DangerousListBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.AQYHPDMainActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 危大工程-设置
 */
public class DangerousSettingActivity extends BaseActivity {
    private ImageView iv_back, iv_add;
    private ListView list_view;
    private LinearLayout ll_all;
    private TextView tv_floor_name, tv_title;
    private List<DangerousListBean.NodeBean> nodeBeanList = new ArrayList<>();
    private String dangerous_manage, user_level, user_id, token, project_group_id;
    /**
     * The codes must stay distinct, since onActivityResult tells the four flows apart by them.
     */
    private static final int NEW_DANGEROUS = 1, SELECT_FLOOR = 2, SELECT_UNIT = 3, UPDATE_MANAGER = 4;
    private RedPaperUtil redPaperUtil = new RedPaperUtil(context);
    private AlertDialog alertDialog;
    private Window window;
    private boolean look;//是否是查看
    private String dangerous_task_node_id;
    private String clickNodeId;
    private List<BottomSelectBean> bottomSelectBeans = new ArrayList<>();
    private DangerBottomSelectDialog dangerBottomSelectDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            clickNodeId = savedInstanceState.getString("click_node_id");
        }
        setViewLoad(R.layout.activity_dangerous_setting, R.id.rl_top, R.id.list_view);
        // fetchIntent must run before initData, which reads dangerous_manage, user_level and look.
        // bindViews must run before setListener and initData, which use the views.
        fetchIntent();
        bindViews();
        setListener();
        initData();
        getData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("click_node_id", clickNodeId);
    }

    private void initData() {
        // These unit types get the read-only title and no add button, whatever the user's rights.
        // Other units show add when dangerous_manage or the user level is "1" or "2".
        if (Util.isCurrentUnitIsZhiJianZhan(this) || Util.isCurrentUnitIsJianShe(this) || Util.isCurrentUnitIsShenJi(activity)) {
            tv_title.setText("危大工程");
            iv_add.setVisibility(View.GONE);
        } else {
            tv_title.setText("危大工程设置");
            if ("1".equals(dangerous_manage) || "2".equals(dangerous_manage)) {
                iv_add.setVisibility(View.VISIBLE);
            } else if ("1".equals(user_level) || "2".equals(user_level)) {
                iv_add.setVisibility(View.VISIBLE);
            } else {
                iv_add.setVisibility(View.GONE);
            }
        }
        // View mode is checked last so it overrides the title and add-button choice above.
        if (look) {
            tv_title.setText("危大工程");
            iv_add.setVisibility(View.GONE);
        }
    }

    private void fetchIntent() {
        dangerous_manage = SpUtils.getInstance(this).getString("dangerous_manage", "");
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        user_level = SpUtils.getInstance(getApplicationContext()).get("level", null);
        user_id = SpUtils.getInstance(getApplicationContext()).get("user_id", null);
        look = getIntent().getBooleanExtra("look", false);
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        list_view = (ListView) findViewById(R.id.list_view);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // In view mode, group, city, construction and station units pick a company first
                // and open the task for it. Other units open the task directly.
                if (look) {
                    if (Util.isCurrentUnitIsJiTuan(context) || Util.isCurrentUnitIsCity(context) || Util.isCurrentUnitIsJianShe(context) || Util.isCurrentUnitIsZhiJianZhan(context)) {
                        // Kept in a field, and across recreation, because the SELECT_UNIT result
                        // handler needs this node's id after the company picker returns.
                        clickNodeId = nodeBeanList.get(position).dangerous_task_node_id;
                        Intent intent = new Intent(context, ProjectUnitActivity.class);
                        intent.putExtra("unitKinds", "2,3,4,6,8,9,15,16,18");
                        intent.putExtra("title", "选择公司");
                        startActivityForResult(intent, SELECT_UNIT);
                    } else {
                        Intent intent = new Intent(context, DangerousTaskActivity.class);
                        intent.putExtra("dangerous_task_node_id", nodeBeanList.get(position).dangerous_task_node_id);
                        startActivity(intent);
                    }

                } else {
                    // The action menu waits for the reminder data. position is final so the
                    // callback updates the node that was tapped.
                    Util.getRemindBean(activity, nodeBeanList.get(position).dangerous_task_node_id, new CallBackOneValue<RemindEntity>() {
                        @Override
                        public void backValue(RemindEntity value) {
                            nodeBeanList.get(position).remindEntity = value;
                            showPopData(nodeBeanList.get(position));
                        }
                    });

                }
            }
        });
        redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
            @Override
            public void onIsCreateRewordOrder(String ret, String extra) {
                UtilLog.e("tag", "走过创建");
                // ret must be numeric text, or parseInt throws. Only 1 shows the popup.
                if (1 == Integer.parseInt(ret)) {
                    UtilLog.e("tag", "可以创建");
                    // redPaperUtil was built during field initialization, so its context is set
                    // again before the popup is shown.
                    redPaperUtil.context = context;
                    redPaperUtil.showRedPaperPW(context, list_view);
                }
            }
        });
    }

    /**
     * 展示操作选项
     */
    private void showPopData(final DangerousListBean.NodeBean nodeBean) {
        // The list and the dialog are reused between taps, so old entries must be dropped before
        // this node's options are added.
        bottomSelectBeans.clear();
        // Only the node's manager gets action entries: admin_user_id when set, otherwise the
        // creator's user_id. Status "0" gets rename, delete, open and transfer; "1" gets rename,
        // close and transfer; any other status gets none. user_id must be non-null here, since
        // equals is called on it.
        if ("0".equals(nodeBean.status)) {
            if (!TextUtils.isEmpty(nodeBean.admin_user_id)) {
                if (user_id.equals(nodeBean.admin_user_id)) {
                    initDialogData(nodeBean);
                }
            } else {
                if (user_id.equals(nodeBean.user_id)) {
                    initDialogData(nodeBean);
                }
            }
        } else if ("1".equals(nodeBean.status)) {
            if (!TextUtils.isEmpty(nodeBean.admin_user_id)) {
                if (user_id.equals(nodeBean.admin_user_id)) {
                    initDialogTwoData(nodeBean);
                }
            } else {
                if (user_id.equals(nodeBean.user_id)) {
                    initDialogTwoData(nodeBean);
                }
            }
        }

        // This entry is always added, after any action entries. Its label follows the hooked
        // projects: one shows that project's name, several offer a list, none says nothing is
        // hooked.
        BottomSelectBean bottomSelectBean = new BottomSelectBean();
        if (Util.isListNotNull(nodeBean.projects)) {
            if (nodeBean.projects.size() == 1) {
                bottomSelectBean.name = "已挂接：" + nodeBean.projects.get(0).project_name;
            } else {
                bottomSelectBean.name = "查看已挂接单位工程";
            }
        } else {
            bottomSelectBean.name = "未挂接单位工程";
        }
        bottomSelectBean.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manager of a node whose status is not "2" can edit the hooked projects.
                // Everyone else can only view them, and only when more than one is hooked, since a
                // single one is already named in the label.
                if (!"2".equals(nodeBean.status)) {
                    if (!TextUtils.isEmpty(nodeBean.admin_user_id)) {
                        //管理者可挂接单位工程；否则已挂接多条时直接查看
                        if (user_id.equals(nodeBean.admin_user_id)) {
                            typeOne(nodeBean);
                        } else {
                            if (Util.isListNotNull(nodeBean.projects) && nodeBean.projects.size() > 1) {
                                typeTwo(nodeBean);
                            }
                        }
                    } else {
                        if (user_id.equals(nodeBean.user_id)) {
                            typeOne(nodeBean);
                        } else {
                            if (Util.isListNotNull(nodeBean.projects) && nodeBean.projects.size() > 1) {
                                typeTwo(nodeBean);
                            }
                        }
                    }

                } else {
                    if (Util.isListNotNull(nodeBean.projects) && nodeBean.projects.size() > 1) {
                        typeTwo(nodeBean);
                    }
                }
            }
        };
        bottomSelectBeans.add(bottomSelectBean);

        // One dialog instance is kept. Later taps only swap its node and options.
        if (dangerBottomSelectDialog == null) {
            dangerBottomSelectDialog = new DangerBottomSelectDialog(context, "请选择操作", nodeBean, bottomSelectBeans);
        } else {
            dangerBottomSelectDialog.setData(nodeBean, bottomSelectBeans);
        }
        dangerBottomSelectDialog.show();
    }

    private void typeTwo(DangerousListBean.NodeBean nodeBean) {
        // Returns without opening anything unless two or more projects are hooked.
        if (!(nodeBean.projects != null && nodeBean.projects.size() > 1)) {
            return;
        }
        // Ids are joined with a trailing comma: projects 5 and 8 give "5,8,".
        String selectIds = "";
        List<DangerousListBean.NodeBean.FloorBean> floorBeans = nodeBean.projects;
        for (int i = 0; i < floorBeans.size(); i++) {
            selectIds = selectIds + floorBeans.get(i).project_id + ",";
        }
        Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
        intent.putExtra("selectIds", selectIds);
        intent.putExtra("title", "已挂接单位工程");
        intent.putExtra("look", true);
        startActivity(intent);
    }

    private void typeOne(DangerousListBean.NodeBean nodeBean) {
        // Kept in the field because the chosen floors return through onActivityResult, and
        // bindFloor reads the node id from here. It must be set before the picker starts.
        dangerous_task_node_id = nodeBean.dangerous_task_node_id;
        List<DangerousListBean.NodeBean.FloorBean> floorBeans = nodeBean.projects;
        // A null project list gives an empty selection, so the picker opens with nothing
        // preselected.
        String selectIds = "";
        if (floorBeans != null) {
            for (int i = 0; i < floorBeans.size(); i++) {
                selectIds = selectIds + floorBeans.get(i).project_id + ",";
            }
        }
        Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
        intent.putExtra("selectIds", selectIds);
        intent.putExtra("selectAll", true);
        startActivityForResult(intent, SELECT_FLOOR);

    }

    private void initDialogTwoData(final DangerousListBean.NodeBean nodeBean) {
        BottomSelectBean bottomSelectBean = new BottomSelectBean();
        bottomSelectBean.name = "修改名称";
        bottomSelectBean.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remark(nodeBean);
            }
        };
        bottomSelectBeans.add(bottomSelectBean);

        BottomSelectBean bottomSelectBean2 = new BottomSelectBean();
        bottomSelectBean2.name = "关闭";
        bottomSelectBean2.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is confirmed first because it cannot be undone. The cancel button only
                // closes the prompt.
                Util.showDialog(context, "提示", "关闭后不可恢复，\n请确认工作是否已全部完成", "取消", "关闭", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        close(nodeBean.dangerous_task_node_id);
                    }
                });
            }
        };
        bottomSelectBeans.add(bottomSelectBean2);

        BottomSelectBean bottomSelectBean3 = new BottomSelectBean();
        bottomSelectBean3.name = "移交管理权限";
        bottomSelectBean3.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before starting the picker because updateManager, run from
                // onActivityResult, reads the node id from this field.
                dangerous_task_node_id = nodeBean.dangerous_task_node_id;
                Intent intent = new Intent(context, DangerManagerPersonActivity.class);
                startActivityForResult(intent, UPDATE_MANAGER);
            }
        };
        bottomSelectBeans.add(bottomSelectBean3);
    }

    private void initDialogData(final DangerousListBean.NodeBean nodeBean) {
        BottomSelectBean bottomSelectBean = new BottomSelectBean();
        bottomSelectBean.name = "修改名称";
        bottomSelectBean.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remark(nodeBean);
            }
        };


        BottomSelectBean bottomSelectBean2 = new BottomSelectBean();
        bottomSelectBean2.name = "删除";
        bottomSelectBean2.color = R.color.font_red;
        bottomSelectBean2.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteOrStart(nodeBean.dangerous_task_node_id, "2");
            }
        };

        BottomSelectBean bottomSelectBean3 = new BottomSelectBean();
        bottomSelectBean3.name = "开启";
        bottomSelectBean3.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A warning dialog comes first. Its callback ignores the number and always goes on
                // to the open confirmation.
                Util.showDialogWarning(activity, 0, "是否开启安全隐患评判功能？", nodeBean, new CallBackNum() {
                    @Override
                    public void backNum(int num) {
                        deleteOrStart(nodeBean.dangerous_task_node_id, "1");
                    }
                }, 1);
            }
        };

        BottomSelectBean bottomSelectBean4 = new BottomSelectBean();
        bottomSelectBean4.name = "移交管理权限";
        bottomSelectBean4.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before starting the picker because updateManager, run from
                // onActivityResult, reads the node id from this field.
                dangerous_task_node_id = nodeBean.dangerous_task_node_id;
                Intent intent = new Intent(context, DangerManagerPersonActivity.class);
                startActivityForResult(intent, UPDATE_MANAGER);
            }
        };

        bottomSelectBeans.add(bottomSelectBean);
        bottomSelectBeans.add(bottomSelectBean2);
        bottomSelectBeans.add(bottomSelectBean3);
        bottomSelectBeans.add(bottomSelectBean4);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.iv_add:
                Intent intent = new Intent(this, NewDangerousProjectActivity.class);
                startActivityForResult(intent, NEW_DANGEROUS);
                break;
            default:
                break;
        }
    }

    private void initTotal() {
        alertDialog = new AlertDialog.Builder(context).create();
        // An AlertDialog whose view can take text input keeps its window able to show the soft
        // keyboard. This placeholder lets the EditTexts from the later setContentView take input.
        alertDialog.setView(new EditText(context));
        // show() comes first so the window content exists before the width is changed and
        // setContentView replaces the layout.
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = manager.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        // Width is the screen width less Util.dip2px(context, 60). If that call returns 180 on a
        // 1080px-wide screen, the dialog is 900px wide.
        params.width = screenWidth - Util.dip2px(context, 60.0F);
        alertDialog.getWindow().setAttributes(params);
        window = alertDialog.getWindow();
    }

    /**
     * 备注
     */
    private void remark(final DangerousListBean.NodeBean dataBean) {
        initTotal();
        window.setContentView(R.layout.pw_danger_remark);
        TextView tvReserve = (TextView) window.findViewById(R.id.tv_reserve);
        TextView tvCancel = (TextView) window.findViewById(R.id.tv_cancel);
        final EditText edit_parent_content = (EditText) window.findViewById(R.id.edit_parent_content);
        final EditText edit_child_content = (EditText) window.findViewById(R.id.edit_child_content);
        // Prefill uses the edited names when set and falls back to the original node names.
        if (!TextUtils.isEmpty(dataBean.parent_remark_name)) {
            edit_parent_content.setText(dataBean.parent_remark_name);
        } else {
            edit_parent_content.setText(dataBean.parent_node_name);
        }

        if (!TextUtils.isEmpty(dataBean.remark_name)) {
            edit_child_content.setText(dataBean.remark_name);
        } else {
            edit_child_content.setText(dataBean.node_name);
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        tvReserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before validation. An empty name only shows a toast, and the
                // user has to reopen the dialog.
                alertDialog.dismiss();
                if (TextUtils.isEmpty(edit_parent_content.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "一级节点不能为空！！");
                    return;
                }
                if (TextUtils.isEmpty(edit_child_content.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "二级节点不能为空！！");
                    return;
                }

                remarkTask(dataBean.dangerous_task_node_id, edit_parent_content.getText().toString().trim(), edit_child_content.getText().toString().trim());
            }
        });
    }

    /**
     * 删除或开启
     *
     * @param type 1开启；2删除
     */
    private void deleteOrStart(final String dangerous_task_node_id, final String type) {
        initTotal();
        window.setContentView(R.layout.pw_danger_delete_start);
        TextView tvReserve = (TextView) window.findViewById(R.id.tv_reserve);
        TextView tvCancel = (TextView) window.findViewById(R.id.tv_cancel);
        TextView tv_message = (TextView) window.findViewById(R.id.tv_message);

        // Only "1" and "2" are handled. Any other type keeps the layout's default text, and
        // confirming only closes the dialog.
        if ("1".equals(type)) {
            tv_message.setText("是否开启该危大工程？");
            tvReserve.setText("开启");
        } else if ("2".equals(type)) {
            tv_message.setText("是否删除该危大工程？");
            tvReserve.setTextColor(context.getResources().getColor(R.color.font_red));
            tvReserve.setText("删除");
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        tvReserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                if ("1".equals(type)) {
                    open(dangerous_task_node_id);
                } else if ("2".equals(type)) {
                    delete(dangerous_task_node_id);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NEW_DANGEROUS && resultCode == RESULT_OK) {
            getData();
        } else if (requestCode == SELECT_FLOOR && resultCode == RESULT_OK) {
            String floor_id = data.getStringExtra("id");
            if (!TextUtils.isEmpty(floor_id)) {
                // split drops trailing empty strings, so "5,8," gives ["5","8"]. Any other
                // non-numeric piece makes Integer.valueOf throw. An empty id skips bindFloor and
                // leaves dangerous_task_node_id as typeOne set it.
                String[] split_floor_id = floor_id.split(",");
                ArrayList<Integer> list = new ArrayList<>();
                for (int i = 0; i < split_floor_id.length; i++) {
                    UtilLog.d("mag ", split_floor_id[i]);
                    list.add(Integer.valueOf(split_floor_id[i]));
                }
                bindFloor(list);
            }
        } else if (requestCode == SELECT_UNIT && resultCode == RESULT_OK) {
            String unit_name = data.getStringExtra("unit_name");
            String unit_id = data.getStringExtra("unit_id");
            Intent intent = new Intent(context, DangerousTaskActivity.class);
            intent.putExtra("dangerous_task_node_id", clickNodeId);
            intent.putExtra("unit_name", unit_name);
            intent.putExtra("unit_id", unit_id);
            startActivity(intent);
        } else if (requestCode == UPDATE_MANAGER && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            // This local user_id is the picked manager and shadows the current-user field. Only it
            // is passed on; the name extra is not sent.
            String user_id = data.getStringExtra("user_id");

            updateManager(user_id);
        }
    }

    /**
     * 修改管理成员
     */
    private void updateManager(String name_id) {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();
        Map<String, String> maps = new HashMap<>();
        maps.put("projectGroupId", project_group_id);
        // Uses the node id saved when the transfer option was tapped. It is reset only on success,
        // so after a failed request it still holds the last node.
        maps.put("dangerousTaskNodeId", dangerous_task_node_id);
        maps.put("adminUserId", name_id);
        try {
            StringEntity entity = new StringEntity(new Gson().toJson(maps), "UTF-8");
            params.setBodyEntity(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Dialog loadingDialog = Util.createProgressDialog(context, "正在移交...");
        loadingDialog.show();
        utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.dangerousTaskNodeAdminPut, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "网络请求失败" + error + "--" + msg);
                loadingDialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                UtilLog.e("tag", info.result);
                loadingDialog.dismiss();
                dangerous_task_node_id = "";
                try {
                    JSONObject object = new JSONObject(info.result);
                    String status = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (status.equals("200")) {
                        ToastUtils.shortgmsg(context, "移交成功!");
                        getData();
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
     * 关闭
     */
    private void close(String dangerous_task_node_id) {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();
        Map<String, String> maps = new HashMap<>();
        maps.put("projectGroupId", project_group_id);
        maps.put("dangerousTaskNodeId", dangerous_task_node_id);
        try {
            StringEntity entity = new StringEntity(new Gson().toJson(maps), "UTF-8");
            params.setBodyEntity(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Dialog loadingDialog = Util.createProgressDialog(context, "正在关闭...");
        loadingDialog.show();
        utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.dangerousTaskNodeClose, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "网络请求失败" + error + "--" + msg);
                loadingDialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                UtilLog.e("tag", info.result);
                loadingDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(info.result);
                    String status = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (status.equals("200")) {
                        ToastUtils.shortgmsg(context, "关闭成功!");
                        getData();
                    } else {
                        // Close errors are shown in a dialog, not a toast.
                        Util.showDialog(context, "提示", msg, "确定", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 网络获取危大工程列表
     */
    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        // The token is read from preferences on each call, not from the token field.
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getDangerousTaskNodes + "/" + project_group_id, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "网络请求失败" + error + "--" + msg);
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                loadSuccess();
                UtilLog.e("tag", info.result);
                try {
                    JSONObject object = new JSONObject(info.result);
                    String status = object.getString("errcode");
                    String msg = object.getString("msg");
                    // Success is errcode "200" compared as text. msg then holds the payload JSON
                    // as a string. An empty node list shows the no-data state.
                    if (status.equals("200")) {
                        DangerousListBean dangerousListBean = JsonUtils.ToGson(msg, DangerousListBean.class);
                        if (dangerousListBean.nodes != null && dangerousListBean.nodes.size() > 0) {
                            // The list field is replaced, not filled, and a new adapter is set on
                            // each load.
                            nodeBeanList = dangerousListBean.nodes;
                            MyAdapter myAdapter = new MyAdapter(context, nodeBeanList);
                            list_view.setAdapter(myAdapter);
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 备注
     */
    private void remarkTask(String dangerous_task_node_id, String parent_remark_name, String remark_name) {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();
        UtilLog.e("tag", parent_remark_name);
        UtilLog.e("tag", remark_name);
        Map<String, String> maps = new HashMap<>();
        // This endpoint takes snake_case keys, while close and transfer take camelCase. Each map
        // must keep its own endpoint's keys.
        maps.put("project_group_id", project_group_id);
        maps.put("dangerous_task_node_id", dangerous_task_node_id);
        maps.put("parent_remark_name", parent_remark_name);
        maps.put("remark_name", remark_name);
        try {
            StringEntity entity = new StringEntity(new Gson().toJson(maps), "UTF-8");
            params.setBodyEntity(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Dialog loadingDialog = Util.createProgressDialog(context, "正在修改...");
        loadingDialog.show();
        utils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.dangerousTaskNodePutName, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "网络请求失败" + error + "--" + msg);
                loadingDialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                UtilLog.e("tag", info.result);
                loadingDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(info.result);
                    String status = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (status.equals("200")) {
                        ToastUtils.shortgmsg(context, "修改成功!");
                        getData();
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
     * 绑定楼幢
     */
    private void bindFloor(ArrayList<Integer> list) {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();
        Map<String, String> maps = new HashMap<>();
        maps.put("project_group_id", project_group_id);
        // Uses the node id saved by typeOne. Both callbacks below reset it to "", so a later
        // result cannot reuse an old id.
        maps.put("dangerous_task_node_id", dangerous_task_node_id);
        if (list != null && list.size() > 0) {
            // The ids are sent as the list's toString text inside a JSON string: [5, 8] becomes
            // "[5, 8]". With no ids the key is left out.
            maps.put("project_ids", list.toString());
        }
        try {
            StringEntity entity = new StringEntity(new Gson().toJson(maps), "UTF-8");
            params.setBodyEntity(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Dialog loadingDialog = Util.createProgressDialog(context, "正在挂接...");
        loadingDialog.show();
        utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.dangerousTaskNodeProject, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "网络请求失败" + error + "--" + msg);
                loadingDialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");
                dangerous_task_node_id = "";
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                UtilLog.e("tag", info.result);
                loadingDialog.dismiss();
                dangerous_task_node_id = "";
                try {
                    JSONObject object = new JSONObject(info.result);
                    String status = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (status.equals("200")) {
                        ToastUtils.shortgmsg(context, "挂接成功!");
                        // The list refresh runs before msg is parsed. If msg is not JSON or lacks
                        // dangerous_task_id, the list still refreshes and the parse error is
                        // caught below.
                        getData();
                        JSONObject dataObject = new JSONObject(msg);
                        String dangerous_task_id = dataObject.getString("dangerous_task_id");
                        // Only a positive task id triggers the reward-order check. A non-numeric
                        // id throws and is caught below.
                        if (!TextUtils.isEmpty(dangerous_task_id) && Integer.parseInt(dangerous_task_id) > 0) {
                            redPaperUtil.isCreateRewordOrder(context, project_group_id, "20", dangerous_task_id);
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
     * 开启
     */
    private void open(String dangerous_task_node_id) {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();
        Map<String, String> maps = new HashMap<>();
        maps.put("project_group_id", project_group_id);
        maps.put("dangerous_task_node_id", dangerous_task_node_id);
        try {
            StringEntity entity = new StringEntity(new Gson().toJson(maps), "UTF-8");
            params.setBodyEntity(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Dialog loadingDialog = Util.createProgressDialog(context, "正在开启...");
        loadingDialog.show();
        utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.dangerousTaskNodeOpen, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "网络请求失败" + error + "--" + msg);
                loadingDialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                UtilLog.e("tag", info.result);
                loadingDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(info.result);
                    String status = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (status.equals("200")) {
                        ToastUtils.shortgmsg(context, "开启成功!");
                        getData();
                        JSONObject object1 = new JSONObject(msg);
                        String dangerous_task_id = object1.getString("dangerous_task_id");
                        // Only a positive task id triggers the reward-order check. The refresh
                        // above runs before parsing, so a bad msg still refreshes the list.
                        if (!TextUtils.isEmpty(dangerous_task_id) && Integer.parseInt(dangerous_task_id) > 0) {
                            redPaperUtil.isCreateRewordOrder(context, project_group_id, "20", dangerous_task_id);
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
     * 删除
     */
    private void delete(String dangerous_task_node_id) {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();
        // Deletion sends its ids as query parameters. The other write requests send a JSON body.
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("dangerous_task_node_id", dangerous_task_node_id);

        final Dialog loadingDialog = Util.createProgressDialog(context, "正在删除...");
        loadingDialog.show();
        utils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.dangerousTaskNodeDel, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "网络请求失败" + error + "--" + msg);
                loadingDialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                UtilLog.e("tag", info.result);
                loadingDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(info.result);
                    String status = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (status.equals("200")) {
                        ToastUtils.shortgmsg(context, "删除成功!");
                        getData();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private class MyAdapter extends BaseListAdapter<DangerousListBean.NodeBean> {

        private BitmapUtils bitmapUtils = null;

        public MyAdapter(Context context, List<DangerousListBean.NodeBean> list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;
            // Rows are recycled through the view tag. Every field below must be set on each call,
            // or a reused row shows the previous node's values.
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_dangerous_setting, null);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
                holder.tv_floor_name = (TextView) view.findViewById(R.id.tv_floor_name);//所属单位工程
                holder.tv_content = (TextView) view.findViewById(R.id.tv_content);//危大工程内容
                holder.iv_status = (ImageView) view.findViewById(R.id.iv_status);
                holder.iv_status_common = (ImageView) view.findViewById(R.id.iv_status_common);//常用标记
                holder.tv_yhpd = (TextView) view.findViewById(R.id.tv_yhpd);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            final DangerousListBean.NodeBean bean = list.get(position);


            if (!TextUtils.isEmpty(bean.parent_remark_name)) {
                // Rows are numbered from 1: position 0 shows "1.".
                holder.tv_name.setText((position + 1) + "." + bean.parent_remark_name);
            } else {
                holder.tv_name.setText((position + 1) + "." + bean.parent_node_name);
            }

            if ("1".equals(bean.danger_type)) {
                holder.tv_status.setVisibility(View.VISIBLE);
            } else {
                holder.tv_status.setVisibility(View.GONE);
            }

            if (Util.isListNotNull(bean.projects)) {
                String project_names = "";
                // Names are joined with commas and no trailing comma: projects A and B give "A,B".
                for (int i = 0; i < bean.projects.size(); i++) {
                    if (i == 0) {
                        project_names = project_names + bean.projects.get(i).project_name;
                    } else {
                        project_names = project_names + "," + bean.projects.get(i).project_name;
                    }
                }
                holder.tv_floor_name.setText(project_names);
                holder.tv_floor_name.setVisibility(View.VISIBLE);
            } else {
                holder.tv_floor_name.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(bean.remark_name)) {
                holder.tv_content.setText("" + bean.remark_name);
            } else {
                holder.tv_content.setText("" + bean.node_name);
            }

            // Status colors are "0" black, "1" green and "2" blue. Any other status sets no color,
            // so a recycled row keeps the previous row's color.
            if ("0".equals(bean.status)) {
                holder.tv_name.setTextColor(getResources().getColor(R.color.black));
                holder.tv_content.setTextColor(getResources().getColor(R.color.black));
            } else if ("1".equals(bean.status)) {
                holder.tv_name.setTextColor(Color.parseColor("#03be41"));
                holder.tv_content.setTextColor(Color.parseColor("#03be41"));
            } else if ("2".equals(bean.status)) {
                holder.tv_name.setTextColor(Color.parseColor("#0b88d0"));
                holder.tv_content.setTextColor(Color.parseColor("#0b88d0"));
            }

            // Any node_status other than "0", including null, shows the marker.
            if ("0".equals(bean.node_status)) {
                holder.iv_status.setVisibility(View.GONE);
            } else {
                holder.iv_status.setVisibility(View.VISIBLE);
                holder.iv_status.setBackgroundResource(R.drawable.danger_code_old);
            }
            if (!TextUtils.isEmpty(bean.is_generality)) {
                // The common mark shows only for a positive value.
                int anInt = Util.parseInt(bean.is_generality);
                if (anInt > 0) {
                    holder.iv_status_common.setVisibility(View.VISIBLE);//有常用
                } else {
                    holder.iv_status_common.setVisibility(View.GONE);//无常用
                }
            } else {
                holder.iv_status_common.setVisibility(View.GONE);//无常用
            }
            // The reminder link shows only when remind_status is "1". The click opens reminders
            // for this row's node.
            if (!TextUtils.isEmpty(bean.remind_status) && bean.remind_status.equals("1")) {
                holder.tv_yhpd.setVisibility(View.VISIBLE);
                holder.tv_yhpd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AQYHPDMainActivity.class);
                        intent.putExtra("dangerousTaskNodeId", bean.dangerous_task_node_id);
                        startActivity(intent);
                    }
                });
            } else {
                holder.tv_yhpd.setVisibility(View.GONE);
            }

            return view;
        }


        class ViewHolder {
            private TextView tv_name, tv_status, tv_floor_name, tv_content, tv_yhpd;
            private ImageView iv_status, iv_status_common;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();


    }
}
