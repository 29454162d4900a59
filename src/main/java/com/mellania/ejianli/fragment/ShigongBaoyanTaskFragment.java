package com.mellania.ejianli.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.base.project.historydata.ShareDetail;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.bean.entity.DesignModelCount;
import com.mellania.ejianli.bean.entity.OperatorEntity;
import com.mellania.ejianli.bean.entity.SignInfoEntity;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.jlhl.task.ExecuteTaskResultDetailsActivity;
import com.mellania.ejianli.ui.jlhl.task.JianliBaoyanExcuteActivity;
import com.mellania.ejianli.ui.jlhl.task.SgbySearchActivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongbaoyanExcutedRunningActivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongbaoyanExecuteTaskActivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongbaoyanRejectActivity;
import com.mellania.ejianli.ui.jlhl.task.constructioninspectionPresenter.SearchSgbyShowListActivity;
import com.mellania.ejianli.utils.CallBackValue;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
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

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ShigongBaoyanTaskFragment extends BaseFragment implements
        OnFragmentRefreshListener, XListView.IXListViewListener {

    /**
     * Request codes must stay distinct: 0 for details, 1 for share and 9 for the people picker.
     */
    private static final int GET_SHARE_PEOPLE = 9;
    private View view;
    private String all;
    private XListView xlv;
    private int pageIndex = 1;
    private int pageSize = 20;
    private int totalPage = 0;
    private List<RequestResult.Task> list = new ArrayList<RequestResult.Task>();
    private MyAdapter adapter;
    public int condition;
    private String projectId;
    private SharedSuccessReceiver sharedSuccessReceiver;
    private int constructor_visible;
    private int unit_type;
    //跳转详情的请求码
    private final int TO_DETAIL = 0;
    //分享的请求码
    private final int TO_SHARE = 1;
    private SgbySearchActivity.TypeSearch mTypeSearch;
    private boolean jumpWaitExe;
    private String share_project_task_id;
    private String project_task_id_share;
    private String task_name_share;
    private String car_title_share;
    private String car_type_share;
    private RedPaperUtil redPaperUtil = new RedPaperUtil(context);
    private String userId;
    /**
     * -1 means no row is remembered from the last click.
     */
    private int jumpPosition = -1;
    private boolean canRefresh = false;
    private Dialog selectDialog;
    private Drawable drawableLeft;
    private RelativeLayout rl_content;

    /**
     * Order matters: arguments are read before the first query, views are found before initDatas
     * configures the list, and the receiver is registered before data loads.
     */
    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_xlistview, 0, R.id.rl_content);
        fetchIntent();
        bindViews();
        initDatas();
        bindListeners();
        //注册广播
        regestReceiver();
        getData();
        return view;
    }

    private void fetchIntent() {
        Bundle arguments = getArguments();
        projectId = arguments.getString("projectId");
        constructor_visible = arguments.getInt("constructor_visible");
        condition = arguments.getInt("condition");
        // all defaults to "". "1" switches detail screens to pageType 1, and "" picks reward type
        // "2".
        all = arguments.getString("all", "");
        // Null when the fragment is not showing search results; getData and onSuccess check this.
        mTypeSearch = (SgbySearchActivity.TypeSearch) arguments.getSerializable("mTypeSearch");
    }

    private void initDatas() {
        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(true);
        // Requires a saved integer unit_type; an empty value makes parseInt throw.
        unit_type = Integer.parseInt(SpUtils.getInstance(context).getString(
                "unit_type", ""));
        userId = SpUtils.getInstance(context).getString("user_id", "");
        drawableLeft = getResources().getDrawable(R.drawable.about_code_icon);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
    }

    //发送待报验提示
    private void sendDaibaoyanPrompt(String project_task_id, String task_name) {
        Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
        this.project_task_id_share = project_task_id;
        this.task_name_share = task_name;
        this.car_title_share = "待报验施工报验详情";
        this.car_type_share = "13";
        intent.putExtra("levels", "1,2,3,4");
        intent.putExtra("unitKinds", "2");
        intent.putExtra("title_name", "选择分享转签人员");
        startActivityForResult(intent, GET_SHARE_PEOPLE);
    }

    //发送已报验提示
    private void sendShigongfagnYibaoyanPrompt(String project_task_id,
                                               String task_name) {
        Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
        this.project_task_id_share = project_task_id;
        this.task_name_share = task_name;
        this.car_type_share = "14";
        this.car_title_share = "已报验施工报验详情";

        intent.putExtra("unitKinds", "4");
        intent.putExtra("title_name", "选择人员");
        startActivityForResult(intent, GET_SHARE_PEOPLE);
    }

    //发送监理已报验提示
    private void sendJianliYibaoyanPrompt(String project_task_id, String task_name) {
        Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
        this.project_task_id_share = project_task_id;
        this.task_name_share = task_name;
        this.car_type_share = "15";
        this.car_title_share = "已报验施工报验详情";

        intent.putExtra("unitKinds", "4");
        intent.putExtra("title_name", "选择人员");
        startActivityForResult(intent, GET_SHARE_PEOPLE);
    }


    private void bindListeners() {

        xlv.setXListViewListener(this);

        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {

                // XListView counts its header as row 0, so the adapter index is position - 1. That
                // index is kept in jumpPosition so the row can be removed after the detail screen
                // returns.
                final RequestResult.Task task = list.get(position - 1);
                int condition = task.condition;
                jumpPosition = position - 1;
                // unit_type 4 is the supervisor; every other unit follows the constructor branch
                // below.
                if (unit_type == 4) {//当前单位是监理
                    if (condition == 0) {//待报验
                        //提示
                        sendDaibaoyanPrompt(task.project_task_id, task.name);

                    } else if (condition == 1) {
                        //查看报验详情,提示
                        List<String> list = new ArrayList<String>();
                        list.add("查看报验详情");
                        list.add("发送提示");
                        selectDialog = Util.createSelectDialog(context, "提示", list, new DefineFile(), new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                selectDialog.dismiss();
                                if (position == 0) {
                                    //已报验详情
                                    Intent intent = new Intent(context, JianliBaoyanExcuteActivity.class);
                                    intent.putExtra("project_task_id", task.project_task_id);
                                    startActivityForResult(intent, TO_DETAIL);
                                } else {
                                    //已报验提示
                                    sendJianliYibaoyanPrompt(task.project_task_id, task.name);
                                }
                            }
                        });
                        selectDialog.show();

                    } else if (condition == 2) {
                        Intent intent = new Intent(context,
                                ShigongbaoyanExecuteTaskActivity.class);
                        intent.putExtra("pageType", 0);
                        intent.putExtra("userTaskId", task.user_task_id);
                        intent.putExtra("project_task_id", task.project_task_id);
                        startActivityForResult(intent, TO_DETAIL);
                    } else if (condition == 3) {//待确认
                        //任务详情界面--和执行报验任务跳转一致
                        Intent intent = new Intent(context, ShigongbaoyanExecuteTaskActivity.class);
                        intent.putExtra("pageType", 0);
                        intent.putExtra("userTaskId", task.user_task_id);
                        intent.putExtra("project_task_id", task.project_task_id);
                        startActivityForResult(intent, TO_DETAIL);
                    } else if (condition == 4) {
                        // The stored level must be an integer string. Level 3 opens the execute
                        // screen without waiting for a result, and other levels open the result
                        // details.
                        int level = Integer.parseInt(SpUtils.getInstance(context).getString("level", ""));
                        if (level == 3) {//管理员
                            Intent intent = new Intent(context, ShigongbaoyanExecuteTaskActivity.class);
                            intent.putExtra("pageType", 0);
                            intent.putExtra("userTaskId", task.user_task_id);
                            intent.putExtra("project_task_id", task.project_task_id);
                            startActivity(intent);

                        } else {//执行人员
                            Intent intent = new Intent(context, ExecuteTaskResultDetailsActivity.class);
                            intent.putExtra("isFromShigongbaoyan", true);//是否是从施工报验进入单子
                            intent.putExtra("project_task_id", task.project_task_id);
                            intent.putExtra("isConfirmTask", true);//是否从待确认进来
                            intent.putExtra("isZiliaoConfirm", false);
                            intent.putExtra("showLinked", true);
                            startActivity(intent);
                        }
                    } else if (condition == 5) {
                        //报验结果单,对资料进行查看确认
                        Intent intent = new Intent(context, ExecuteTaskResultDetailsActivity.class);
                        intent.putExtra("isFromShigongbaoyan", true);//是否是从施工报验进入单子
                        intent.putExtra("project_task_id", task.project_task_id);
                        intent.putExtra("isConfirmTask", false);//是否从待确认进来
                        intent.putExtra("isZiliaoConfirm", true);
                        intent.putExtra("showLinked", true);
                        intent.putExtra("condition", condition);
                        startActivityForResult(intent, TO_DETAIL);
                    } else if (condition == 7) {
                        Intent intent = new Intent(context, ShigongbaoyanRejectActivity.class);
                        intent.putExtra("isFromShigongfangYibaoyan", true);
                        intent.putExtra("project_task_id", task.project_task_id);
                        intent.putExtra("pageType", 1);
                        startActivityForResult(intent, TO_DETAIL);
                    } else {
                        Intent intent = new Intent(context, ExecuteTaskResultDetailsActivity.class);
                        intent.putExtra("isFromShigongbaoyan", true);//是否是从施工报验进入单子
                        intent.putExtra("project_task_id", task.project_task_id);
                        intent.putExtra("isConfirmTask", false);//是否从待确认进来
                        intent.putExtra("isZiliaoConfirm", true);
                        intent.putExtra("showLinked", true);
                        intent.putExtra("condition", condition);
                        startActivityForResult(intent, TO_DETAIL);
                    }

                } else {//当前单位是施工方（承包商）
                    // pageType is 1 only when all is "1"; the same rule is repeated for each
                    // running and reject screen.
                    if (condition == 1) {
                        Intent intent = new Intent(context, ShigongbaoyanExcutedRunningActivity.class);
                        intent.putExtra("project_task_id", task.project_task_id);
                        if ("1".equals(all)) {
                            intent.putExtra("pageType", 1);
                        } else {
                            intent.putExtra("pageType", 0);
                        }
                        startActivityForResult(intent, TO_DETAIL);

                    } else if (condition == 2) {
                        //施工方多一个待报验提示，预览界面【监理方没有提示】
                        if (unit_type == 3 || unit_type == 2) {
                            //提示
                            List<String> list = new ArrayList<String>();
                            list.add("查看报验详情");
                            list.add("发送提示");
                            selectDialog = Util.createSelectDialog(context, "提示", list, new DefineFile(),
                                    new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            selectDialog.dismiss();
                                            if (position == 0) {
                                                //已报验详情
                                                Intent intent = new Intent(context, ShigongbaoyanExcutedRunningActivity.class);
                                                intent.putExtra("isFromShigongfangYibaoyan", true);
                                                intent.putExtra("project_task_id", task.project_task_id);
                                                if ("1".equals(all)) {
                                                    intent.putExtra("pageType", 1);
                                                } else {
                                                    intent.putExtra("pageType", 0);
                                                }
                                                startActivityForResult(intent, TO_DETAIL);
                                            } else {
                                                //已报验提示
                                                sendShigongfagnYibaoyanPrompt(task.project_task_id, task.name);
                                            }
                                        }
                                    });
                            selectDialog.show();
                        } else {
                            //已报验详情
                            Intent intent = new Intent(context,
                                    ShigongbaoyanExcutedRunningActivity.class);
                            intent.putExtra("isFromShigongfangYibaoyan", true);
                            intent.putExtra("project_task_id", task.project_task_id);
                            if ("1".equals(all)) {
                                intent.putExtra("pageType", 1);
                            } else {
                                intent.putExtra("pageType", 0);
                            }
                            startActivityForResult(intent, TO_DETAIL);

                        }

                    } else if (condition == 3) {//待确认

                        Intent intent = new Intent(context, ExecuteTaskResultDetailsActivity.class);
                        intent.putExtra("isFromShigongbaoyan", true);//是否是从施工报验进入单子
                        intent.putExtra("project_task_id", task.project_task_id);
                        intent.putExtra("isConfirmTask", false);//是否从待确认进来
                        intent.putExtra("isZiliaoConfirm", false);
                        intent.putExtra("isExsitEcuteContent", true);
                        intent.putExtra("showLinked", true);
                        startActivity(intent);

                    } else if (condition == 6) {
                        // This re-read value shadows the field. For condition 6 only unit types 3
                        // and 2 get any action; other units do nothing on click.
                        int unit_type = Integer.parseInt(SpUtils.getInstance(context).getString("unit_type", ""));
                        if (unit_type == 3 || unit_type == 2) {
                            List<String> list = new ArrayList<String>();
                            list.add("开始报验此任务？(开始后将任务分配给你)");
                            list.add("发送提示");
                            selectDialog = Util.createSelectDialog(context, "提示", list,
                                    new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            selectDialog.dismiss();
                                            if (position == 0) {
                                                Util.showDialog(context, "开始执行此任务?", "取消", "执行", null, new DialogButtonOnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        getLocationOperate("2", task.project_task_id, false);
                                                    }
                                                });
                                            } else {
                                                //跳转待报验
                                                sendDaibaoyanPrompt(task.project_task_id, task.name);
                                            }
                                        }
                                    });
                            selectDialog.show();
                        }
                    } else if (condition == 7) {  //已驳回(查看进度)
                        Intent intent = new Intent(context, ShigongbaoyanRejectActivity.class);
                        intent.putExtra("isFromShigongfangYibaoyan", true);
                        intent.putExtra("project_task_id", task.project_task_id);
                        if ("1".equals(all)) {
                            intent.putExtra("pageType", 1);
                        } else {
                            intent.putExtra("pageType", 0);
                        }
                        startActivityForResult(intent, TO_DETAIL);
                    } else {
                        //查看进度和报验结果
                        Intent intent = new Intent(context, ExecuteTaskResultDetailsActivity.class);
                        intent.putExtra("isFromShigongbaoyan", true);//是否是从施工报验进入单子
                        intent.putExtra("project_task_id", task.project_task_id);
                        intent.putExtra("isConfirmTask", false);//是否从待确认进来
                        intent.putExtra("isZiliaoConfirm", false);
                        intent.putExtra("showLinked", true);
                        startActivityForResult(intent, TO_DETAIL);
                    }
                }

            }
        });

        redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
            @Override
            public void onIsCreateRewordOrder(String isCreate, String is_over) {
                UtilLog.e("tag", "走过创建");
                if (1 == Integer.parseInt(isCreate)) {
                    UtilLog.e("tag", "可以创建");
                    redPaperUtil.context = context;
                    redPaperUtil.showRedPaperPW(context, rl_content);
                    // Clearing the pending id stops onResume and the broadcast receiver from
                    // offering the same reward again.
                    share_project_task_id = null;
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Order matters: canRefresh is read first, then the host is told to refresh with null. A
        // reward order check follows only when the detail screen returned a non-empty
        // project_task_id. It uses type "2" when all is "" and "3" otherwise.
        if (requestCode == TO_DETAIL && resultCode == Activity.RESULT_OK) {
            //返回回来时是否需要手段刷新右侧列表
            canRefresh = data != null && data.getBooleanExtra("canRefresh", false);
            if (activity instanceof CallBackValue) {
                CallBackValue callBackValueInterface = (CallBackValue) activity;
                callBackValueInterface.SendMessageValue(null);
            }
            UtilLog.e("tag", "进入红包流程");


            String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);

            if (data != null) {

                String project_task_id_shared = null;
                if (!StringUtil.isNullOrEmpty(data.getStringExtra("project_task_id"))) {
                    project_task_id_shared = data.getStringExtra("project_task_id");
                }

                if (!StringUtil.isNullOrEmpty(project_task_id_shared)) {

                    if ("".equals(all)) {

                        UtilLog.e("tag", "redPaperUtil2");
                        redPaperUtil.isCreateRewordOrder(context, project_group_id, "2", project_task_id_shared);
                    } else {
                        UtilLog.e("tag", "redPaperUtil3");
                        redPaperUtil.isCreateRewordOrder(context, project_group_id, "3", project_task_id_shared);
                    }


                }
            }
        } else if (requestCode == TO_DETAIL && resultCode == 666) {
            if (unit_type == 4) {
                //红包接口
                String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                String share_project_task_id_last = data.getStringExtra("project_task_id");
                redPaperUtil.isCreateRewordOrder(context, project_group_id, "16", share_project_task_id_last);
            }
        } else if (requestCode == TO_DETAIL && jumpWaitExe) {
            jumpWaitExe = false;
            if (activity instanceof CallBackValue) {
                CallBackValue callBackValueInterface = (CallBackValue) activity;
                List<String> valueList = new ArrayList<String>();
                valueList.add(projectId);
                callBackValueInterface.SendMessageValue(valueList);
            }
        } else if (requestCode == GET_SHARE_PEOPLE && resultCode == Activity.RESULT_OK && data != null) {
            @SuppressWarnings("unchecked")
            List<ReturnUser> returnUsers = (List<ReturnUser>) data.getSerializableExtra("userList");
            List<Integer> userIds = new ArrayList<Integer>();
            for (int i = 0; i < returnUsers.size(); i++) {
                if (!userIds.contains(returnUsers.get(i).user_id)) {
                    userIds.add(Integer.valueOf(returnUsers.get(i).user_id));
                }
            }
            String car_group_id = SpUtils.getInstance(context).get("project_group_id", null);
            Intent intent = new Intent(context, ShareDetail.class);
            intent.putIntegerArrayListExtra("list", (ArrayList<Integer>) userIds);
            intent.putExtra("car_title", car_title_share);
            intent.putExtra("car_id", project_task_id_share + "");
            intent.putExtra("car_type", car_type_share);
            intent.putExtra("car_content", task_name_share);
            intent.putExtra("car_group_id", car_group_id);
            startActivity(intent);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        UtilLog.e("tagg", "onResumecondition" + condition);
        // The reward popup check runs only when a shared task id is pending and this fragment is
        // the visible page. The show_red_wcbyrw preference is a one-shot flag and is cleared after
        // use.
        if (share_project_task_id != null && getUserVisibleHint()) {
            if (SpUtils.getInstance(context).get("show_red_wcbyrw", false)) {
                UtilLog.e("tag", "进入红包流程");

                String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);

                if (share_project_task_id != null) {

                    if ("".equals(all)) {
                        UtilLog.e("tag", "redPaperUtil2");
                        redPaperUtil.isCreateRewordOrder(context, project_group_id, "2", share_project_task_id);
                    } else {
                        UtilLog.e("tag", "redPaperUtil3");
                        redPaperUtil.isCreateRewordOrder(context, project_group_id, "3", share_project_task_id);
                    }
                }

                SpUtils.getInstance(context).save("show_red_wcbyrw", false);
            }

        }
    }

    private void bindViews() {
        xlv = (XListView) view.findViewById(R.id.xlv_base);
        rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private void getData() {
        // Only the first page uses the full-page loading state; later pages show progress in the
        // list footer.
        if (pageIndex == 1) {
            loadStart();
        }

        HttpUtils httpUtils = new HttpUtils();
        // Cache expiry 0 makes every GET go to the server, so state changes made on other screens
        // show up on reload.
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();

        Map<String, String> body = new HashMap<String, String>();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));

        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(body), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = "";
        // unit_type must be stored as an integer string, or parseInt throws. 4 selects the
        // supervisor endpoint and every other value selects the constructor endpoint.
        int unit_type = Integer.parseInt(SpUtils.getInstance(context).getString("unit_type", ""));
        if (unit_type == 4) {// 监理
            url = ConstantUtils.getSupervisorInspectTasks;
        } else {
            url = ConstantUtils.getConstructorInspectTasks;
        }

        params.addQueryStringParameter("project_id", projectId + "");
        params.addQueryStringParameter("constructor_visible", constructor_visible + "");
        params.addQueryStringParameter("condition", condition + "");
        UtilLog.e("tag", "得到的数据" + condition);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        // "all" is sent only when non-empty, and each search filter only when set. operator_types
        // uses -1 for "not chosen".
        if (!StringUtil.isNullOrEmpty(all)) {
            params.addQueryStringParameter("all", all);
        }
        if (mTypeSearch != null) {
            if (!TextUtils.isEmpty(mTypeSearch.inspection_time_start)) {
                params.addQueryStringParameter("inspection_time_start", mTypeSearch.inspection_time_start);
            }
            if (!TextUtils.isEmpty(mTypeSearch.inspection_time_end)) {
                params.addQueryStringParameter("inspection_time_end", mTypeSearch.inspection_time_end);
            }
            if (!TextUtils.isEmpty(mTypeSearch.confirmed_time_start)) {
                params.addQueryStringParameter("confirmed_time_start", mTypeSearch.confirmed_time_start);
            }
            if (!TextUtils.isEmpty(mTypeSearch.confirmed_time_end)) {
                params.addQueryStringParameter("confirmed_time_end", mTypeSearch.confirmed_time_end);
            }
            if (!TextUtils.isEmpty(mTypeSearch.task_name)) {
                params.addQueryStringParameter("task_name", mTypeSearch.task_name);
            }
            if (!TextUtils.isEmpty(mTypeSearch.operate_id)) {
                params.addQueryStringParameter("operate_id", mTypeSearch.operate_id);
            }
            if (mTypeSearch.operator_types != -1) {
                params.addQueryStringParameter("operator_types", mTypeSearch.operator_types + "");
            }
        }

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                xlv.stopLoadMore();
                xlv.stopRefresh();
                // A failed first page shows the full-page no-network state. A failed later page
                // rolls pageIndex back so the next pull retries it. Example: loading page 3 fails,
                // pageIndex returns to 2, and the next onLoadMore asks for page 3 again.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    pageIndex--;
                    ToastUtils.shortgmsg(context, "加载更多失败");
                    xlv.stopLoadMore();
                }

            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {

                Log.i("tag", info.result.toString());
                xlv.stopLoadMore();
                xlv.stopRefresh();
                try {
                    JSONObject object = new JSONObject(info.result);
                    // errcode "200" means success, and msg then holds the payload as a JSON
                    // string. Otherwise msg holds the text shown to the user.
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");

                    if (errcode.equals("200")) {// 成功
                        RequestResult result = JsonUtils.ToGson(msg, RequestResult.class);
                        totalPage = result.totalPage;
                        // When search criteria were passed in, the host is assumed to be
                        // SearchSgbyShowListActivity, and the total record count goes into its
                        // title.
                        if (mTypeSearch != null) {
                            ((SearchSgbyShowListActivity) getActivity()).setTile(result.totalRecorder);
                        }
                        // Page 1 replaces the list reference with the server's tasks and builds a
                        // new adapter. Later pages append to that same list. If page 1 comes back
                        // null or empty, no adapter is created.
                        if (pageIndex == 1) {// 设置第一页数据
                            loadSuccess();
                            list = result.tasks;
                            if (list == null || list.size() == 0) {//没有数据
                                loadNoData();
                            }else {//有数据
                                adapter = new MyAdapter(context, list);
                                xlv.setAdapter(adapter);
                            }

                        } else {// 加载更多页码的数据
                            if (result.tasks != null) {
                                list.addAll(result.tasks);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // Pull-up is turned off once the current page reaches totalPage. Example:
                        // with totalPage 3, loading page 3 ends paging. A totalPage of 0 stops
                        // paging after the first page.
                        if (pageIndex >= totalPage) {
                            // 显示完所有的信息
                            xlv.setPullLoadFinish();
                            xlv.setPullLoadEnable(false);
                        }

                    } else {// 请求失败
                        if (pageIndex == 1) {
                            loadNonet();
                            ToastUtils.shortgmsg(context, msg);
                        } else {
                            pageIndex--;
                            ToastUtils.shortgmsg(context, msg);
                            xlv.stopLoadMore();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parsed by Gson from the msg string, so field names must match the server's JSON keys.
     */
    class RequestResult implements Serializable {
        public int totalPage;
        public int totalRecorder;
        public int curPage;
        public List<Task> tasks;

        /**
         * condition decides both the row's time and label text and the screen opened on click.
         */
        class Task implements Serializable {
            public int speciaty_code_id;
            public String code_name;
            public String name;
            public String expected_end_time;
            public String inspection_start_time;
            public String real_finish_time;
            public String inspection_time;
            public int condition;
            public String unit_name;
            public int assign_type;
            public int assign_status;
            public String assign_user;
            public int inspection_status;
            public String inspection_start_user;
            public String inspection_user;
            public String user_task_id;
            public boolean canCancelAssign;//是否可以撤销分配
            public boolean canCancelInspect;
            public String project_task_id;
            public int is_start;
            public int required_doc_status;
            public String confirmed_time;
            public String accept_unit_name;
            public String inspection_reject_time;
            public List<Integer> taskShareUnitTypes;
            public String link_schedule_count;
            public DesignModelCount designModelCount;
            private SignInfoEntity signInfo = new SignInfoEntity();
            private List<OperatorEntity> curOperators;

        }

    }

    class MyAdapter extends BaseListAdapter<RequestResult.Task> {

        public MyAdapter(Context ct, List<RequestResult.Task> list) {
            super(ct, list);
        }

        /**
         * Does nothing on an empty list; otherwise position must be a valid index.
         */
        public void removePosition(int position) {
            if (!list.isEmpty()) {
                list.remove(position);
                jumpPosition = -1;
                notifyDataSetChanged();
            }
        }

        /**
         * Rows are recycled, so every branch sets visibility and drawables explicitly instead of
         * relying on defaults.
         */
        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.item_shigong_baoyan_task, null);
                holder = new ViewHolder();
                holder.tv_code_name = (TextView) convertView
                        .findViewById(R.id.tv_code_name);
                holder.tv_task_name = (TextView) convertView
                        .findViewById(R.id.tv_task_name);
                holder.tv_baoyanfang_time = (TextView) convertView
                        .findViewById(R.id.tv_baoyanfang_time);
                holder.tv_baoyanfang_name = (TextView) convertView
                        .findViewById(R.id.tv_baoyanfang_name);
                holder.tv_ziliao_state = (TextView) convertView
                        .findViewById(R.id.tv_ziliao_state);
                holder.tv_zhuanye = (TextView) convertView
                        .findViewById(R.id.tv_zhuanye);
                holder.iv_cancel_assign = (ImageView) convertView
                        .findViewById(R.id.iv_cancel_assign);
                holder.iv_my_excute = (ImageView) convertView
                        .findViewById(R.id.iv_my_excute);
                holder.tv_sign_js = (TextView) convertView
                        .findViewById(R.id.tv_sign_js);
                holder.tv_state = (TextView) convertView
                        .findViewById(R.id.tv_state);
                holder.tv_sign = (TextView) convertView
                        .findViewById(R.id.tv_sign);
                holder.tv_sign_seal = (TextView) convertView
                        .findViewById(R.id.tv_sign_seal);
                holder.tv_operate_name = (TextView) convertView.findViewById(R.id.tv_operate_name);
                holder.tv_bim = (TextView) convertView.findViewById(R.id.tv_bim);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final RequestResult.Task task = list.get(position);

            int condition = task.condition;

            holder.tv_code_name.setText(task.code_name);
            holder.tv_task_name.setText(task.name);
            // Specialty codes 1-5 map to fixed labels; any other code hides the line.
            if (task.speciaty_code_id == 1) {
                holder.tv_zhuanye.setVisibility(View.VISIBLE);
                holder.tv_zhuanye.setText("专业:  土建");
            } else if (task.speciaty_code_id == 2) {
                holder.tv_zhuanye.setVisibility(View.VISIBLE);
                holder.tv_zhuanye.setText("专业:  水暖");
            } else if (task.speciaty_code_id == 3) {
                holder.tv_zhuanye.setVisibility(View.VISIBLE);
                holder.tv_zhuanye.setText("专业:  电气");
            } else if (task.speciaty_code_id == 4) {
                holder.tv_zhuanye.setVisibility(View.VISIBLE);
                holder.tv_zhuanye.setText("专业:  安全");
            } else if (task.speciaty_code_id == 5) {
                holder.tv_zhuanye.setVisibility(View.VISIBLE);
                holder.tv_zhuanye.setText("专业:  计量");
            } else {
                holder.tv_zhuanye.setVisibility(View.GONE);
            }

            //设置报验方时间的显示
            if (unit_type == 4) {
                if (StringUtil.isNullOrEmpty(task.unit_name)) {
                    holder.tv_baoyanfang_name.setVisibility(View.GONE);
                } else {
                    holder.tv_baoyanfang_name.setVisibility(View.VISIBLE);
                    holder.tv_baoyanfang_name.setText("报验方:" + task.unit_name);
                }
                holder.tv_baoyanfang_time.setVisibility(View.VISIBLE);
                if (condition == 1) {
                    if (!StringUtil.isNullOrEmpty(task.inspection_time)) {
                        holder.tv_baoyanfang_time.setVisibility(View.VISIBLE);

                        holder.tv_baoyanfang_time.setText("报验时间:" + TimeTools.parseTimeYMDHM(task.inspection_time));
                    } else {
                        holder.tv_baoyanfang_time.setVisibility(View.GONE);
                    }
                } else if (condition == 2 || condition == 3) {
                    if (!StringUtil.isNullOrEmpty(task.expected_end_time)) {
                        holder.tv_baoyanfang_time.setVisibility(View.VISIBLE);
                        //预计完成时间
                        holder.tv_baoyanfang_time.setText("预计完成时间:" + TimeTools.parseTimeYMDHM(task.expected_end_time));


                    } else {
                        holder.tv_baoyanfang_time.setVisibility(View.GONE);
                    }
                } else if (condition == 4 || condition == 5 || condition == 6) {

                    if (!StringUtil.isNullOrEmpty(task.real_finish_time)) {
                        holder.tv_baoyanfang_time.setVisibility(View.VISIBLE);
                        holder.tv_baoyanfang_time.setText("完成时间:" + TimeTools.parseTimeYMDHM(task.real_finish_time));
                    } else {
                        holder.tv_baoyanfang_time.setVisibility(View.GONE);
                    }

                } else if (condition == 7) {//已驳回
                    if (!StringUtil.isNullOrEmpty(task.inspection_reject_time)) {
                        holder.tv_baoyanfang_time.setVisibility(View.VISIBLE);
                        holder.tv_baoyanfang_time.setText("驳回时间:" + TimeTools.parseTimeYMDHM(task.inspection_reject_time));
                    } else {
                        holder.tv_baoyanfang_time.setVisibility(View.GONE);
                    }

                } else {
                    if (!StringUtil.isNullOrEmpty(task.real_finish_time)) {
                        holder.tv_baoyanfang_time.setVisibility(View.VISIBLE);
                        holder.tv_baoyanfang_time.setText("完成时间:" + TimeTools.parseTimeYMDHM(task.real_finish_time));
                    } else {
                        holder.tv_baoyanfang_time.setVisibility(View.GONE);
                    }
                }
            } else { //施工方
                if (condition == 7) {//已驳回
                    if (!StringUtil.isNullOrEmpty(task.unit_name)) {
                        holder.tv_baoyanfang_name.setVisibility(View.VISIBLE);
                        holder.tv_baoyanfang_name.setText("报验方:" + task.unit_name);
                    } else {
                        holder.tv_baoyanfang_name.setVisibility(View.GONE);
                    }
                    if (!StringUtil.isNullOrEmpty(task.inspection_reject_time)) {
                        holder.tv_baoyanfang_time.setVisibility(View.VISIBLE);
                        holder.tv_baoyanfang_time.setText("驳回时间:" + TimeTools.parseTimeYMDHM(task.inspection_reject_time));
                    } else {
                        holder.tv_baoyanfang_time.setVisibility(View.GONE);
                    }
                } else if (condition == 3) {
                    if (!StringUtil.isNullOrEmpty(task.accept_unit_name)) {
                        holder.tv_baoyanfang_name.setVisibility(View.VISIBLE);
                        holder.tv_baoyanfang_name.setText("验收单位:" + task.accept_unit_name);
                    } else {
                        holder.tv_baoyanfang_name.setVisibility(View.GONE);
                    }

                    if (!StringUtil.isNullOrEmpty(task.inspection_time)) {
                        holder.tv_baoyanfang_time.setVisibility(View.VISIBLE);
                        // EPC projects say "上报管理", others "上报监理".
                        if (Util.isEpc(activity)) {
                            holder.tv_baoyanfang_time.setText("上报管理时间:" + TimeTools.parseTimeYMDHM(task.inspection_time));
                        } else {
                            holder.tv_baoyanfang_time.setText("上报监理时间:" + TimeTools.parseTimeYMDHM(task.inspection_time));
                        }
                    } else {
                        holder.tv_baoyanfang_time.setVisibility(View.GONE);
                    }
                } else if (condition == 8) {
                    if (!StringUtil.isNullOrEmpty(task.accept_unit_name)) {
                        holder.tv_baoyanfang_name.setVisibility(View.VISIBLE);
                        holder.tv_baoyanfang_name.setText("验收单位:" + task.accept_unit_name);
                    } else {
                        holder.tv_baoyanfang_name.setVisibility(View.GONE);
                    }

                    if (!StringUtil.isNullOrEmpty(task.real_finish_time)) {
                        holder.tv_baoyanfang_time.setVisibility(View.VISIBLE);
                        holder.tv_baoyanfang_time.setText("完成时间:" + TimeTools.parseTimeYMDHM(task.real_finish_time));

                    } else {
                        holder.tv_baoyanfang_time.setVisibility(View.GONE);
                    }
                } else {
                    holder.tv_baoyanfang_name.setVisibility(View.GONE);
                    if (!StringUtil.isNullOrEmpty(task.inspection_start_time)) {
                        holder.tv_baoyanfang_time.setVisibility(View.VISIBLE);
                        holder.tv_baoyanfang_time.setText("报验发起时间:" + TimeTools.parseTimeYMDHM(task.inspection_start_time));
                    } else if (!StringUtil.isNullOrEmpty(task.expected_end_time)) {
                        holder.tv_baoyanfang_time.setVisibility(View.VISIBLE);
                        holder.tv_baoyanfang_time.setText("预计完成时间:" + TimeTools.parseTimeYMDHM(task.expected_end_time));
                    } else {
                        // INVISIBLE keeps the row height when neither time is known.
                        holder.tv_baoyanfang_time.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // Document status shows only for condition 4: 2 marks missing documents, 3 complete
            // ones, and any other value hides the badge.
            if (condition == 4) {//待附联系单
                if (task.required_doc_status == 2) {
                    holder.tv_ziliao_state.setVisibility(View.VISIBLE);
                    holder.tv_ziliao_state
                            .setBackgroundResource(R.drawable.base_shape5_red);
                    holder.tv_ziliao_state.setText("资料欠缺");
                } else if (task.required_doc_status == 3) {
                    holder.tv_ziliao_state.setVisibility(View.VISIBLE);
                    holder.tv_ziliao_state
                            .setBackgroundResource(R.drawable.base_shape5_gray);
                    holder.tv_ziliao_state.setText("资料齐全");
                } else {
                    holder.tv_ziliao_state.setVisibility(View.GONE);
                }

            } else {
                holder.tv_ziliao_state.setVisibility(View.GONE);
            }


            // The supervisor can cancel an assignment only for conditions 2/3 with
            // canCancelAssign. The constructor can cancel whenever canCancelInspect is set.
            if (Util.isCurrentUnitIsJianli(activity)
                    && (condition == 2 || condition == 3)
                    && task.canCancelAssign) {
                holder.iv_cancel_assign.setVisibility(View.VISIBLE);
            } else if (Util.isCurrentUnitIsShigongfang(activity) && task.canCancelInspect) {
                holder.iv_cancel_assign.setVisibility(View.VISIBLE);
            } else {
                holder.iv_cancel_assign.setVisibility(View.GONE);
            }
            holder.iv_cancel_assign.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (Util.isCurrentUnitIsJianli(activity)) {
                        // Supervisors call the cancel assignment endpoint; constructors call the
                        // cancel inspection endpoint.
                        getLocationOperate("1", task.project_task_id, true);//监理取消分配任务
                    } else {
                        getLocationOperate("1", task.project_task_id, false);//施工方取消执行
                    }
                }
            });

            // The my-execute icon shows for a supervisor in condition 3 with a positive
            // user_task_id, and for a constructor in condition 7 unless all is "1".
            if (unit_type == 4 && condition == 3) {
                if (Util.parseInt(task.user_task_id) > 0) {
                    holder.iv_my_excute.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_my_excute.setVisibility(View.GONE);
                }
            } else if (Util.isCurrentUnitIsShigongfang(context) && condition == 7) {
                if ("1".equals(all)) {
                    holder.iv_my_excute.setVisibility(View.GONE);
                } else {
                    holder.iv_my_excute.setVisibility(View.VISIBLE);
                }

            } else {
                holder.iv_my_excute.setVisibility(View.GONE);
            }
            //有联系单时,在名字或时间前显示图标
            if (Util.parseInt(task.link_schedule_count) > 0) {
                if (holder.tv_baoyanfang_name.getVisibility() == View.VISIBLE) {
                    holder.tv_baoyanfang_time.setCompoundDrawables(null, null, null, null);
                    holder.tv_baoyanfang_name.setCompoundDrawables(drawableLeft, null, null, null);
                    holder.tv_baoyanfang_name.setCompoundDrawablePadding(Util.dip2px(context, 5.0F));
                } else if (holder.tv_baoyanfang_time.getVisibility() == View.VISIBLE) {
                    holder.tv_baoyanfang_name.setCompoundDrawables(null, null, null, null);
                    holder.tv_baoyanfang_time.setCompoundDrawables(drawableLeft, null, null, null);
                    holder.tv_baoyanfang_time.setCompoundDrawablePadding(Util.dip2px(context, 5.0F));
                } else {
                    holder.tv_baoyanfang_time.setCompoundDrawables(null, null, null, null);
                    holder.tv_baoyanfang_name.setCompoundDrawables(null, null, null, null);

                }
            } else {
                holder.tv_baoyanfang_time.setCompoundDrawables(null, null, null, null);
                holder.tv_baoyanfang_name.setCompoundDrawables(null, null, null, null);
            }

            // For a supervisor in condition 2/3, the badge shows when the task is shared with unit
            // type 1, 7 or 8.
            if (unit_type == 4 && (condition == 2 || condition == 3)) {
                if (Util.isListNotNull(task.taskShareUnitTypes) && (task.taskShareUnitTypes.contains(1) || task.taskShareUnitTypes.contains(7)
                        || task.taskShareUnitTypes.contains(8))) {
                    holder.tv_sign_js.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_sign_js.setVisibility(View.GONE);
                }
            } else {
                holder.tv_sign_js.setVisibility(View.GONE);
            }

            //设置状态说明
            Util.setStateTextShow(activity, holder.tv_state, task.condition);

            // Hidden when signTotal is 0. Example: 2 of 5 shows "签字:2/5", and 5 of 5 shows the
            // completed text.
            if (task.signInfo != null && task.signInfo.signTotal != 0) {
                holder.tv_sign.setVisibility(View.VISIBLE);
                if (task.signInfo.signFinish != task.signInfo.signTotal) {
                    String signText = "签字:" + task.signInfo.signFinish + "/" + task.signInfo.signTotal;
                    holder.tv_sign.setText(Util.setTextColorPosition(2, signText));
                } else {
                    holder.tv_sign.setText(Util.setTextColorAll("签字完成", "#B93D38"));
                    holder.tv_sign.setBackground(getResources().getDrawable(R.drawable.shape_red_rect_line));
                }
            } else {
                holder.tv_sign.setVisibility(View.GONE);
            }
            if (task.signInfo != null && task.signInfo.sealTotal != 0) {
                holder.tv_sign_seal.setVisibility(View.VISIBLE);
                if (task.signInfo.sealFinish != task.signInfo.sealTotal) {
                    String sealText = "签章:" + task.signInfo.sealFinish + "/" + task.signInfo.sealTotal;
                    holder.tv_sign_seal.setText(Util.setTextColorPosition(2, sealText));
                } else {
                    holder.tv_sign_seal.setText(Util.setTextColorAll("签章完成", "#B93D38"));
                    holder.tv_sign_seal.setBackground(getResources().getDrawable(R.drawable.shape_red_rect_line));
                }
            } else {
                holder.tv_sign_seal.setVisibility(View.GONE);
            }

            if (Util.isListNotNull(task.curOperators)) {
                holder.tv_operate_name.setVisibility(View.VISIBLE);
                // List.toString wraps elements in brackets joined by ", ". Stripping the first and
                // last character leaves "a, b".
                String substring = task.curOperators.toString();
                substring = substring.substring(1, substring.length() - 1);
                // A positive user_id on the first operator picks the person label with "处理中";
                // otherwise the party label is used.
                if (task.curOperators.get(0).user_id > 0) {
                    holder.tv_operate_name.setText("当前操作人: " + substring + "处理中");
                } else {
                    holder.tv_operate_name.setText("当前操作方: " + substring);
                }
            } else {
                holder.tv_operate_name.setVisibility(View.GONE);
            }
            if (task.designModelCount != null) {
                if (task.designModelCount.bim > 0) {
                    holder.tv_bim.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_bim.setVisibility(View.GONE);
                }
            } else {
                holder.tv_bim.setVisibility(View.GONE);
            }


            return convertView;
        }

        class ViewHolder {
            private TextView tv_code_name;
            private TextView tv_task_name;
            private TextView tv_baoyanfang_time;
            private TextView tv_baoyanfang_name;
            private TextView tv_ziliao_state;
            private TextView tv_sign_js;
            private TextView tv_state;
            private TextView tv_zhuanye;
            private ImageView iv_cancel_assign;
            private ImageView iv_my_excute;
            private TextView tv_sign;
            private TextView tv_sign_seal;
            private TextView tv_operate_name;
            private TextView tv_bim;
        }
    }

    @Override
    public void onRefresh() {

        // Pull-up is re-enabled because reaching the last page turned it off; the page 1 response
        // replaces the list contents.
        pageIndex = 1;
        list.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        xlv.setPullLoadEnable(true);
        getData();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        getData();
        Log.e("tag", "加载更多正在进行");
    }

    /**
     * The progress dialog is dismissed on both success and error. inspect_finish is "1" or "0"
     * depending on finish.
     */
    private void createBaoyan(final boolean finish, final String project_task_id) {
        final Dialog dialog = Util
                .createProgressDialog(context, "正在执行...");
        dialog.show();
        final String token = SpUtils.getInstance(context).get("token", null);
        final String url = ConstantUtils.inspectTask;
        final Map<String, String> params = new HashMap<String, String>();
        params.put("project_task_id", project_task_id + "");
        if (finish) {
            params.put("inspect_finish", "1");
        } else {
            params.put("inspect_finish", "0");
        }

        params.put("location", getLocLat() + "," + getLocLon());

        MultipartRequest multipartRequest = new MultipartRequest(url,
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        UtilLog.e("tag", error.toString());
                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                    }
                }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                dialog.dismiss();
                UtilLog.e("tag", "返回的结果" + response);
                try {
                    JSONObject object = new JSONObject(response.toString());
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");

                    if ("200".equals(errcode)) {
                        Intent intent = new Intent(context, ShigongbaoyanExcutedRunningActivity.class);
                        intent.putExtra("project_task_id", project_task_id);
                        if ("1".equals(all)) {
                            intent.putExtra("pageType", 1);
                        } else {
                            intent.putExtra("pageType", 0);
                        }

                        // Both flags are set before the screen opens, so onActivityResult and
                        // onRefreshFragment know the return follows a newly started inspection.
                        jumpWaitExe = true;
                        canRefresh = true;
                        //跳转界面
                        startActivityForResult(intent, TO_DETAIL);
                        // The started task is removed from this list right away; removePosition
                        // also resets jumpPosition to -1.
                        ShigongBaoyanTaskFragment.this.adapter.removePosition(jumpPosition);//移除位置
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, null, null, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };

        // A new Volley queue is created for every call.
        RequestQueue mQueue = Volley.newRequestQueue(context);
        mQueue.add(multipartRequest);
    }

    /**
     * 定位后执行操作: type 为 "1" 时撤销任务, 为 "2" 时开始报验
     */
    private void getLocationOperate(final String type, final String project_task_id, final boolean isJianLifang) {
        // The requested action runs only after openLocation reports a position, because both
        // requests send getLocLat()/getLocLon() as "location". The lat and lon passed to the
        // callback are not read directly.
        openLocation(new OnReturnLocation() {

            @Override
            public void returnLocation(double lat, double lon) {
                if ("1".equals(type)) {//取消执行或者取消分配
                    cancelTask(project_task_id, isJianLifang);

                } else if ("2".equals(type)) {//开始报验
                    // For type "2" the boolean argument is passed on as createBaoyan's finish
                    // flag. The only such caller passes false, so inspect_finish is sent as "0".
                    createBaoyan(isJianLifang, project_task_id);
                }

            }
        });
    }

    /**
     * Both branches use PUT and differ only in the endpoint.
     */
    private void cancelTask(final String project_task_id, boolean isJianLifang) {
        final Dialog dialog = Util.createProgressDialog(context, "正在撤销...");
        dialog.show();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));

        Gson gson = new Gson();
        Map<String, String> body = new HashMap<String, String>();
        body.put("project_task_id", project_task_id);
        body.put("location", getLocLat() + "," + getLocLon());
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(body), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtils httpUtils = new HttpUtils();
        HttpRequest.HttpMethod method = null;
        String url = "";
        if (isJianLifang) {
            method = HttpRequest.HttpMethod.PUT;
            url = ConstantUtils.cancelAssignTask;
        } else {
            method = HttpRequest.HttpMethod.PUT;
            url = ConstantUtils.cancelInspectTask;
        }

        httpUtils.send(method, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();
                // A failed cancel shows the full-page no-network state.
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                dialog.dismiss();
                // Leaves the loading state on any reply, whether errcode signals success or not.
                loadSuccess();
                try {

                    JSONObject object = new JSONObject(info.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", info.result);
                    if (errcode.equals("200")) {// 成功
                        ToastUtils.shortgmsg(context, "撤销成功");

                        // Here the host is cast without an instanceof check, so it must implement
                        // CallBackValue. A null value asks it to refresh.
                        CallBackValue callBackValueInterface = (CallBackValue) activity;
                        callBackValueInterface.SendMessageValue(null);
                    } else {// 请求失败
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 刷新  fragment 右侧
     */
    @Override
    public void onRefreshFragment(List<Object> list_value) {

        // Flags set before leaving for a detail screen decide what this refresh does. A remembered
        // row plus canRefresh means that row is dropped locally with no reload. A remembered row
        // alone only clears the marker. jumpWaitExe plus canRefresh hands projectId back to the
        // host activity. canRefresh alone is consumed. Only when none of these apply is the list
        // reloaded from list_value.
        if (canRefresh && jumpPosition >= 0) {
            adapter.removePosition(jumpPosition);
            jumpPosition = -1;//默认值
            canRefresh = false;
            return;
        }
        if (jumpPosition != -1) {
            jumpPosition = -1;
            return;
        } else if (jumpWaitExe && canRefresh) {
            jumpWaitExe = false;
            if (activity instanceof CallBackValue) {
                List<String> valueList = new ArrayList<String>();
                valueList.add(projectId);
                ((CallBackValue) activity).SendMessageValue(valueList);
            }
            return;
        } else if (canRefresh) {
            canRefresh = false;
            return;
        }

        // list_value must hold the project id as a String at index 0, constructor_visible as an
        // Integer at 1 and condition as an Integer at 2; any other type fails these casts.
        projectId = (String) list_value.get(0);
        constructor_visible = (Integer) list_value.get(1);
        condition = (Integer) list_value.get(2);

        // Reloading with new arguments restarts at page 1 and re-enables pull-up for the same
        // reason as onRefresh.
        pageIndex = 1;// 将页码重置为1
        xlv.setPullLoadEnable(true);
        getData();
    }

    /**
     * 注册广播
     */
    private void regestReceiver() {
        sharedSuccessReceiver = new SharedSuccessReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The receiver listens for the plain action string "1"; any broadcast with that action
        // triggers it.
        intentFilter.addAction("1");
        context.registerReceiver(sharedSuccessReceiver, intentFilter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered in onDestroy and nulled, so a second call does not unregister again.
        if (sharedSuccessReceiver != null) {
            context.unregisterReceiver(sharedSuccessReceiver);
            sharedSuccessReceiver = null;
        }
    }

    //接收到是类型为1的广播时，逻辑处理
    public class SharedSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Same visibility and pending-id guard as onResume, so only the visible page reacts to
            // the broadcast. The type is "2" when all is "" and "3" otherwise.
            if (share_project_task_id != null && getUserVisibleHint()) {
                UtilLog.e("tag", "进入红包流程");

                String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);

                if (share_project_task_id != null) {
                    if ("".equals(all)) {
                        UtilLog.e("tag", "redPaperUtil2");

                        redPaperUtil.isCreateRewordOrder(context, project_group_id, "2", share_project_task_id);
                    } else {
                        UtilLog.e("tag", "redPaperUtil3");

                        redPaperUtil.isCreateRewordOrder(context, project_group_id, "3", share_project_task_id);
                    }
                }

            }

        }
    }
}
