package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.bean.FloorResult;
import com.mellania.ejianli.bean.SectionResult;
import com.mellania.ejianli.bean.TaskChildCodeResult;
import com.mellania.ejianli.bean.TopCodeResult;
import com.mellania.ejianli.bean.ZongjianAssignTaskResult;
import com.mellania.ejianli.fragment.ZongjianAssignedTaskFragment;
import com.mellania.ejianli.fragment.ZongjianUnAssignTaskFragment;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.jlhl.task.view.AddTaskDialog;
import com.mellania.ejianli.utils.CallBackValue;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MainViewPager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 监理  指派 任务 列表 界面
 *
 */
public class ZongjianAssignTaskListActivity extends BaseActivity implements CallBackValue {
    private ImageView iv_back;
    private Button btn_un_assign, btn_assign;
    private TextView tv_code_name, tv_no_data;
    private MainViewPager vp;
    public String project_cur_code_id, code_name;
    private Dialog dialog;
    private ImageView iv_add;

    //是否显示下拉选择  默认为false
    private boolean isShow = false;
    private ZongjianAssignTaskResult taskAssginResult;
    private List<OnFragmentRefreshListener> onFragmentRefreshListenerList;
    private List<Fragment> fragmentList;
    private ImageView iv_batch_assign;
    private RelativeLayout rl_head;
    private LinearLayout ll_content;
    private View view_top, btn_negotiate;
    private final int TO_ASSIGN_TASK = 1;
    private final int TO_SELECT_NODE = 2;
    private final int TO_ASSIGNED_DETAIlS = 3;
    private final int TO_BATCH_ASSIGN = 4;//跳转到批量指派界面
    private String project_name;

    private List historyList = new ArrayList();
    private RedPaperUtil redPaperUtil;
    public String section_id;//段高分部id
    private int canRefresh = 0;
    //是否是施工方
    private boolean isShigongfang = false;

    {
        onFragmentRefreshListenerList = new ArrayList<OnFragmentRefreshListener>();
        fragmentList = new ArrayList<Fragment>();

        redPaperUtil = new RedPaperUtil(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowMoreString = true;
        setViewLoad(R.layout.activity_zongjian_assign_task_list, R.id.rl_head, R.id.ll_content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getLastCheckedCode();
    }

    /**
     * 获取相关参数
     *
     */
    private void fetchIntent() {
        // Both flags default to false when the caller does not supply them.
        isShow = getIntent().getBooleanExtra("isShow", false);
        isShigongfang = getIntent().getBooleanExtra("isShigongfang", false);
        SpUtils instance = SpUtils.getInstance(this);
        project_name = instance.getString("project_name", "");
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        dialog = Util.createProgressDialog(context, "加载中...");
        btn_un_assign.setSelected(true);
    }

    /**
     * 绑定监听事件
     */
    private void bindListeners() {
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewTaskDialog();
            }
        });
        // taskAssginResult is set by getTask. This button is made visible only in initPage, after
        // a successful load.
        iv_batch_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZongjianTaskBatchAssignActivity.class);
                // The unassigned tasks are passed to the batch screen. The list is reloaded when
                // that screen returns RESULT_OK.
                intent.putExtra("taskList", (Serializable) taskAssginResult.notAssignedTasks);
                startActivityForResult(intent, TO_BATCH_ASSIGN);
            }
        });
        tv_code_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转至切换节点页面
                Intent intent = new Intent(context, SwitchCodeActivity.class);
                intent.putExtra("historyList", (Serializable) historyList);
                startActivityForResult(intent, TO_SELECT_NODE);
            }
        });
        btn_un_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTab(0);
            }
        });
        btn_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTab(1);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
            @Override
            public void onIsCreateRewordOrder(String can_create, String msg) {
                UtilLog.e("tag", "走过创建");
                // Integer.parseInt throws if can_create is not numeric. Only the value 1 opens the
                // popup.
                if (1 == Integer.parseInt(can_create)) {
                    // 可以创建 红包
                    UtilLog.e("tag", "可以创建");
                    // The util was built in the instance initializer, during construction, so its
                    // context is set again here before the popup is shown.
                    redPaperUtil.context = context;
                    redPaperUtil.showRedPaperPW(context, ll_content);
                }
            }
        });
    }

    /**
     * 切换tab
     */
    private void changeTab(int index) {
        vp.setCurrentItem(index);
        if (index == 0) {
            btn_un_assign.setSelected(true);
            btn_un_assign.setTextColor(getResources().getColor(R.color.white));
            btn_assign.setSelected(false);
            btn_assign.setTextColor(getResources().getColor(R.color.font_black));
        } else {
            btn_assign.setSelected(true);
            btn_assign.setTextColor(getResources().getColor(R.color.white));
            btn_un_assign.setSelected(false);
            btn_un_assign.setTextColor(getResources().getColor(R.color.font_black));
        }
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_un_assign = (Button) findViewById(R.id.btn_un_assign);
        btn_negotiate = findViewById(R.id.btn_negotiate);
        btn_assign = (Button) findViewById(R.id.btn_assign);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        tv_code_name = (TextView) findViewById(R.id.tv_code_name);
        vp = (MainViewPager) findViewById(R.id.vp);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        iv_batch_assign = (ImageView) findViewById(R.id.iv_batch_assign);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        view_top = findViewById(R.id.view_top);
        // view_top is shown only on Lollipop and later, the same condition under which the status
        // bar is made transparent in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        if (project_cur_code_id == null) {
            getLastCheckedCode();
        } else {
            getTask(project_cur_code_id);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TO_SELECT_NODE is the node picker started by tv_code_name and getLastCheckedCode.
        if (requestCode == TO_ASSIGN_TASK && resultCode == RESULT_OK) {
            //刷新列表
            canRefresh = 1;
            getTask(project_cur_code_id);
        } else if (TO_SELECT_NODE == requestCode && resultCode == RESULT_OK) {
            project_cur_code_id = data.getStringExtra("project_cur_code_id");
            code_name = data.getStringExtra("code_name");
            section_id = data.getStringExtra("section_id");
            iv_add.setVisibility(View.VISIBLE);
            // initNewType reads code_name, so it must run after code_name is updated from the
            // result.
            initNewType();
            tv_code_name.setText("[" + project_name + "]" + "[" + code_name + "]");
            // The picker's path replaces historyList, which the next picker launch and the tab
            // flag both read.
            historyList = (List) data.getSerializableExtra("historyList");
            getTask(project_cur_code_id);
        } else if (requestCode == TO_ASSIGNED_DETAIlS && resultCode == RESULT_OK) {
            //刷新列表
            canRefresh = 3;
            getTask(project_cur_code_id);
        } else if (requestCode == TO_BATCH_ASSIGN && resultCode == RESULT_OK) {
            //刷新列表
            getTask(project_cur_code_id);

        }

        // Runs after the branches above and independently of them. Among the request codes started
        // here, only TO_BATCH_ASSIGN (4) matches. The order check needs a non-null project_task_id
        // in the result.
        if (resultCode == RESULT_OK && (requestCode == 0 || requestCode == TO_BATCH_ASSIGN)) {
            UtilLog.e("tag", "进入红包流程");
            // 创建 红包 订单 判断是否可以创建红包订单
            if (data != null) {
                if (data.getStringExtra("project_task_id") != null) {
                    SpUtils spUtils = SpUtils.getInstance(context);
                    String group_id = spUtils.get("project_group_id", null);
                    String task_id = null;
                    if (data.getStringExtra("project_task_id") != null) {
                        task_id = data.getStringExtra("project_task_id");
                    }
                    if (task_id != null) {
                        redPaperUtil.isCreateRewordOrder(context, group_id, "1", task_id);
                    }
                }
            }
        }
    }

    /**
     * isShow decides what AddTaskDialog is given for the node. EPC projects use the EPC rule. In
     * other projects a construction party keeps the value from the intent.
     */
    private void initNewType() {
        if (Util.isEpc(activity)) {
            isShow = Util.getEpcShowSpiner(context, code_name);
        } else {
            if (!isShigongfang) {
                isShow = Util.getShowSpiner(code_name);
            }
        }
    }

    /***
     * 获取上次选择的节点，有则加载任务，否则跳转选择节点
     */
    private void getLastCheckedCode() {
        loadStart();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        HttpUtils utils = new HttpUtils();
        String project_id = SpUtils.getInstance(context).getString("project_id", "");
        String url = ConstantUtils.getLastCheckedCode + "/" + project_id;
        utils.send(HttpRequest.HttpMethod.GET, url,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String msg) {
                        ToastUtils.shortgmsg(context,
                                context.getResources().getString(R.string.net_error));
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        loadSuccess();
                        try {
                            loadSuccess();
                            JSONObject jsonObject = new JSONObject(info.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", info.result);
                            if (errcode.equals("200")) {
                                JSONObject jsonObject1 = new JSONObject(msg);
                                String last = jsonObject1.getString("last");

                                if (!StringUtil.isNullOrEmpty(last) && last.startsWith("{")) {

                                    JSONObject LastJsonObject = new JSONObject(last);
                                    String assgin_checked = LastJsonObject.getString("assgin_checked");
                                    // An empty selection, a missing "last", a non-200 errcode or a
                                    // split with no entries all open SwitchCodeActivity with
                                    // request code 2. A JSON exception is only printed, so in that
                                    // case neither a load nor the picker happens.
                                    if (StringUtil.isNullOrEmpty(assgin_checked)) {
                                        //如果没有节点了，就跳转选择节点
                                        Intent intent = new Intent(context, SwitchCodeActivity.class);
                                        startActivityForResult(intent, TO_SELECT_NODE);
                                    } else {
                                        //进入到这里，表示有上次选择节点/或有节点的数据了，不是null
                                        String substring = assgin_checked.substring(1, assgin_checked.length() - 1);
                                        String[] split = substring.split("\\},");

                                        historyList.clear();
                                        String code_name = "";
                                        if (split != null && split.length > 0) {
                                            for (int i = 0; i < split.length; i++) {
                                                // The split consumed the closing brace of every
                                                // entry but the last, so it is put back before
                                                // parsing.
                                                if (!split[i].endsWith("}")) {
                                                    split[i] = split[i] + "}";
                                                }
                                                // The position in the saved path decides the type: 0
                                                // is a top code, 1 and 2 are child codes, 3 is a
                                                // floor or a child code, 4 is a section, and 5
                                                // onward are child codes. project_cur_code_id ends
                                                // up as the id of the last code entry, because floor
                                                // and section entries never change it.
                                                if (i == 0) {
                                                    TopCodeResult.Code mCode = JsonUtils.ToGson(split[i], TopCodeResult.Code.class);
                                                    historyList.add(mCode);
                                                    project_cur_code_id = mCode.project_cur_code_id;
                                                    code_name = mCode.name + "/";
                                                } else if (i == 1) {
                                                    TaskChildCodeResult.Code mChildCode = JsonUtils.ToGson(split[i], TaskChildCodeResult.Code.class);
                                                    historyList.add(mChildCode);
                                                    code_name = code_name + mChildCode.name + "/";
                                                    project_cur_code_id = mChildCode.project_cur_code_id;
                                                } else if (i == 2) {
                                                    TaskChildCodeResult.Code mChildCode = JsonUtils.ToGson(split[i], TaskChildCodeResult.Code.class);
                                                    historyList.add(mChildCode);
                                                    code_name = code_name + mChildCode.name + "/";
                                                    project_cur_code_id = mChildCode.project_cur_code_id;
                                                } else if (i == 3) {
                                                    // Slot 3 holds a floor only when its JSON contains
                                                    // floor_id. Otherwise it is parsed as an ordinary
                                                    // child code.
                                                    if (split[i].contains("floor_id")) {
                                                        FloorResult.Floor mSubFloor = JsonUtils.ToGson(split[i], FloorResult.Floor.class);
                                                        historyList.add(mSubFloor);

                                                        // A floor with floor_num 0 is kept in historyList
                                                        // but left out of the displayed name.
                                                        if (mSubFloor.floor_num != 0) {
                                                            code_name = code_name + mSubFloor.name + "/";
                                                        }
                                                    } else {
                                                        TaskChildCodeResult.Code mChildCode = JsonUtils.ToGson(split[i], TaskChildCodeResult.Code.class);
                                                        historyList.add(mChildCode);
                                                        project_cur_code_id = mChildCode.project_cur_code_id;
                                                        code_name = code_name + mChildCode.name + "/";
                                                    }
                                                } else if (i == 4) {
                                                    SectionResult.Section mSubSection = JsonUtils.ToGson(split[i], SectionResult.Section.class);
                                                    historyList.add(mSubSection);
                                                    // section_id is set only here. getTask then switches
                                                    // to the pseudo-node URL.
                                                    section_id = mSubSection.section_id;

                                                    // A section with section_num 0 is kept in
                                                    // historyList but left out of the displayed name.
                                                    if (mSubSection.section_num != 0) {
                                                        code_name = code_name + mSubSection.section_name + "/";
                                                    }
                                                } else if (i == 5) {
                                                    TaskChildCodeResult.Code mChildCode = JsonUtils.ToGson(split[i], TaskChildCodeResult.Code.class);
                                                    historyList.add(mChildCode);
                                                    project_cur_code_id = mChildCode.project_cur_code_id;
                                                    code_name = code_name + mChildCode.name + "/";
                                                } else {
                                                    TaskChildCodeResult.Code mChildCode = JsonUtils.ToGson(split[i], TaskChildCodeResult.Code.class);
                                                    historyList.add(mChildCode);
                                                    project_cur_code_id = mChildCode.project_cur_code_id;
                                                    code_name = code_name + mChildCode.name + "/";
                                                }

                                            }
                                            // Drop the trailing separator. For example "A/B/C/"
                                            // becomes "A/B/C".
                                            if (code_name.endsWith("/")) {
                                                code_name = code_name.substring(0, (code_name.length() - 1));
                                            }

                                            // The local code_name shadows the field, so the joined
                                            // name is copied to the field here. initNewType and
                                            // getTask read the field.
                                            ZongjianAssignTaskListActivity.this.code_name = code_name;
                                            initNewType();
                                            iv_add.setVisibility(View.VISIBLE);
                                            tv_code_name.setText("[" + project_name + "]" + "[" + ZongjianAssignTaskListActivity.this.code_name + "]");
                                            getTask(project_cur_code_id);
                                        } else {//拆分后没有节点数据，跳转选择节点
                                            Intent intent = new Intent(context, SwitchCodeActivity.class);
                                            startActivityForResult(intent, TO_SELECT_NODE);
                                        }
                                    }
                                } else {
                                    //last 没有值
                                    Intent intent = new Intent(context, SwitchCodeActivity.class);
                                    startActivityForResult(intent, TO_SELECT_NODE);
                                }
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                                Intent intent = new Intent(context, SwitchCodeActivity.class);
                                startActivityForResult(intent, TO_SELECT_NODE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads the task lists for the given node. On success it fills or refreshes the two tabs. On a
     * non-200 errcode it reopens the node picker with the current history.
     */
    private void getTask(String project_cur_code_id) {

        // The id is stored before the request is sent, so it is saved even if the request fails.
        SpUtils.getInstance(context).save("task_assign_project_cur_code_id", project_cur_code_id);
        tv_no_data.setVisibility(View.GONE);
        dialog.show();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        HttpUtils utils = new HttpUtils();
        String project_id = SpUtils.getInstance(context).getString("project_id", "");
        // 如果段高分部id有值，就获取的是伪节点下面的 任务
        String url = null;
        // With no section_id the plain node URL is used. Otherwise section_id is appended to the
        // pseudo-node URL.
        if (StringUtil.isNullOrEmpty(section_id)) {
            url = ConstantUtils.getAssignedTaskInfo + "/" + project_id + "/" + project_cur_code_id;

        } else {
            url = ConstantUtils.getAssignPseudoNodeTaskInfo + "/" + project_id + "/" + project_cur_code_id + "/" + section_id;
        }

        // A cache expiry of 0 keeps xUtils from serving a cached GET, so every reload after an
        // assignment fetches fresh lists.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, url,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String msg) {
                        ToastUtils.shortgmsg(
                                context,
                                context.getResources().getString(R.string.net_error));
                        dialog.dismiss();
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        dialog.dismiss();
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(info.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", info.result);
                            if (errcode.equals("200")) {
                                // A null parse result shows the empty-data text and leaves the
                                // existing tabs untouched.
                                taskAssginResult = JsonUtils.ToGson(msg,
                                        ZongjianAssignTaskResult.class);

                                if (taskAssginResult != null) {
                                    initPage();
                                } else {
                                    tv_no_data.setVisibility(View.VISIBLE);
                                }

                            } else {
                                ToastUtils.shortgmsg(context, msg);
                                Intent intent = new Intent(context, SwitchCodeActivity.class);
                                intent.putExtra("historyList", (Serializable) historyList);
                                startActivityForResult(intent, TO_SELECT_NODE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 初始化
     */
    private void initPage() {
        iv_batch_assign.setVisibility(View.VISIBLE);
        tv_code_name.setText("[" + project_name + "]" + "[" + code_name + "]");
        if (fragmentList.size() > 0) {
            int size = fragmentList.size();
            for (int i = 0; i < onFragmentRefreshListenerList.size(); i++) {
                OnFragmentRefreshListener onFragmentRefreshListener = onFragmentRefreshListenerList.get(i);


                // Each listener gets its own list: [result, flag]. The flag is true only when
                // historyList has exactly two entries, the same rule used for isDazhunbeiYanshou
                // below.
                List<Object> list = new ArrayList<Object>();
                list.add(taskAssginResult);

                if (null != historyList && historyList.size() == 2) {
                    list.add(true);
                } else {
                    list.add(false);
                }

                onFragmentRefreshListener.onRefreshFragment(list);
            }
        } else {
            boolean isDazhunbeiYanshou = false;

            if (null != historyList && historyList.size() == 2) {
                isDazhunbeiYanshou = true;
            }
            // Add order fixes the page index: 0 is unassigned and 1 is assigned, which matches
            // changeTab(0) and changeTab(1).
            ZongjianUnAssignTaskFragment zongjianUnAssignTaskFragment = new ZongjianUnAssignTaskFragment();
            Bundle bundle1 = new Bundle();

            bundle1.putSerializable("taskAssginResult", taskAssginResult);
            bundle1.putBoolean("isDazhunbeiYanshou", isDazhunbeiYanshou);

            zongjianUnAssignTaskFragment.setArguments(bundle1);
            onFragmentRefreshListenerList.add(zongjianUnAssignTaskFragment);
            fragmentList.add(zongjianUnAssignTaskFragment);


            ZongjianAssignedTaskFragment zongjianAssignedTaskFragment = new ZongjianAssignedTaskFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putSerializable("taskAssginResult", taskAssginResult);
            bundle2.putBoolean("isDazhunbeiYanshou", isDazhunbeiYanshou);
            zongjianAssignedTaskFragment.setArguments(bundle2);
            onFragmentRefreshListenerList.add(zongjianAssignedTaskFragment);
            fragmentList.add(zongjianAssignedTaskFragment);

            // The adapter keeps a reference to fragmentList itself, not a copy.
            MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
            vp.setAdapter(adapter);
        }
    }

    public boolean getEpcShowSpiner() {
        return Util.getEpcShowSpiner(context, code_name);
    }

    @Override
    public void SendMessageValue(Object strValue) {
        getTask(project_cur_code_id);
    }


    private AddTaskDialog alertDialog;

    // 弹出新建任务对话框
    private void addNewTaskDialog() {
        alertDialog = new AddTaskDialog(activity, isShow, project_cur_code_id, code_name,
                section_id, "ZongjianAssignTaskListActivity") {
            @Override
            protected void refurbish() {
                // 刷新 任务列表
                getTask(ZongjianAssignTaskListActivity.this.project_cur_code_id);
            }
        };
        alertDialog.show();
    }


    @Override
    public void inputChar(String result) {
        // Input is forwarded only while the add-task dialog is on screen.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.inputChar(result);
        }
    }

    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm,
                                      List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }
    }

    public boolean isShigongfang() {
        return isShigongfang;
    }
}
