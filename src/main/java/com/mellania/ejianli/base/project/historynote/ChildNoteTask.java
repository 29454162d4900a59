package com.mellania.ejianli.base.project.historynote;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.ChildNoteTaskListAdapter;
import com.mellania.ejianli.base.project.historydata.TaskDetail;
import com.mellania.ejianli.bean.NoteTaskInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildNoteTask extends BaseActivity {


    private ListView lv_child_note_task;
    private String sectionid;
    private String codetreeid;
    private String token;
    private String projectid;
    private NoteTaskInfo noteTaskInfo;
    private List<NoteTaskInfo.MsgEntity.NoteTasksEntity> tasks = new ArrayList<>();
    private int pageIndex;
    private boolean loading;
    private ProgressBar pb_foot_loading;
    private TextView tv_foot_loading;
    private ChildNoteTaskListAdapter childNoteTaskListAdapter;
    private String name;
    private String taskUnitId;
    private boolean isFromShigong = true;
    private String task_belong;
    private String projectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_child_note_task);
        fetchIntent();
        bindView();
        bindListener();
        initData();
    }

    private void fetchIntent() {
        token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        projectid = SpUtils.getInstance(getApplicationContext()).get("project_id_jgys", null);
        Intent intent = getIntent();
        sectionid = intent.getStringExtra("sectionid");
        name = projectName = " "+SpUtils.getInstance(getApplicationContext()).get("project_name_jgys", null);
        codetreeid = intent.getStringExtra("codetreeid");
        isFromShigong = intent.getBooleanExtra("isFromShigong", isFromShigong);
        taskUnitId = intent.getStringExtra("taskUnitId");
        task_belong = String.valueOf(intent.getIntExtra("task_belong", -1));
    }

    private void bindListener() {
        lv_child_note_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The footer view added in bindView sits at position tasks.size(), so a tap on the
                // footer opens nothing.
                if (position != tasks.size()) {
                    // A task's link_task_id takes precedence over its project_task_id. The project
                    // id is used only when the link id is null or empty.
                    String riskId = !TextUtils.isEmpty(tasks.get(position).link_task_id) ? tasks.get(position).link_task_id : tasks.get(position).project_task_id;
                    Intent intent = new Intent(ChildNoteTask.this, TaskDetail.class);
                    intent.putExtra("riskId", riskId);
                    intent.putExtra("name", tasks.get(position).getName());
                    startActivity(intent);
                }
            }
        });

        lv_child_note_task.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == 0 && !loading) {
                    // The footer is visible when the last visible position equals tasks.size().
                    // The spinner is hidden after a short page, so scrolling stops triggering
                    // loads once the last page has arrived.
                    if (lv_child_note_task.getLastVisiblePosition() == tasks.size() && pb_foot_loading.isShown()) {
                        Log.i("meet", "加载更多");
                        initData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void bindView() {
        lv_child_note_task = ((ListView) findViewById(R.id.lv_child_note_task));
        //初始化加载提示布局
        View footLoadingView = View.inflate(getApplicationContext(), R.layout.foot_view, null);
        pb_foot_loading = (ProgressBar) footLoadingView.findViewById(R.id.pb_foot_loading);
        tv_foot_loading = (TextView) footLoadingView.findViewById(R.id.tv_foot_loading);
        // The footer is added before setAdapter, the order older ListView versions require for
        // footers.
        lv_child_note_task.addFooterView(footLoadingView);

        //适配器
        childNoteTaskListAdapter = new ChildNoteTaskListAdapter(ChildNoteTask.this, tasks);
        // The adapter holds the same tasks list that onSuccess appends to, so notifyDataSetChanged
        // is enough to show new pages.
        lv_child_note_task.setAdapter(childNoteTaskListAdapter);
        setBaseTitle(name);
    }

    private void initData() {
        loading = true;
        // The page number is derived from rows already loaded and must stay in step with the
        // pageSize of 20 below. For example, 40 loaded rows request page 3, and 0 rows request
        // page 1.
        pageIndex = tasks.size() / 20 + 1;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);

        requestParams.addQueryStringParameter("project_id", projectid);
        // taskUnitId and byConstructions=1 are sent together, and only when taskUnitId is
        // non-empty.
        if (!TextUtils.isEmpty(taskUnitId)) {
            requestParams.addQueryStringParameter("taskUnitId", taskUnitId);
            requestParams.addQueryStringParameter("byConstructions", "1");
        }
        requestParams.addQueryStringParameter("section_id", sectionid);
        requestParams.addQueryStringParameter("code_tree_id", codetreeid);
        requestParams.addQueryStringParameter("pageIndex", pageIndex + "");
        requestParams.addQueryStringParameter("pageSize", "20");
        // If the intent carried no task_belong, this sends "-1".
        requestParams.addQueryStringParameter("task_belong", task_belong);
        UtilLog.e("tag", projectid + "--" + sectionid + "--" + codetreeid + "--" + isFromShigong);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getPhoneTasks, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // Only the first page uses the full-screen loading state. Later pages show
                // progress through the footer.
                if (pageIndex == 1) {
                    loadStart();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s.toString());
                loading = false;
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        noteTaskInfo = JsonUtils.ToGson(responseInfo.result, NoteTaskInfo.class);
                        // A null or empty task list is treated as no data on the first page, and as
                        // the end of the list on later pages.
                        if (noteTaskInfo.getMsg().getTasks() != null && noteTaskInfo.getMsg().getTasks().size() > 0) {
                            loadSuccess();
                            tasks.addAll(noteTaskInfo.getMsg().getTasks());
                            //判断集合大小 小于20 说明没有更多数据了 不再显示加载更多
                            if (noteTaskInfo.getMsg().getTasks().size() < 20) {
                                pb_foot_loading.setVisibility(View.GONE);
                                // On the first page the footer text is hidden entirely. On later
                                // pages it tells the user the end was reached.
                                if (pageIndex > 1) {
                                    tv_foot_loading.setVisibility(View.VISIBLE);
                                    tv_foot_loading.setText("没有更多数据了");
                                } else {
                                    tv_foot_loading.setVisibility(View.GONE);
                                }
                            }
                            childNoteTaskListAdapter.notifyDataSetChanged();
                            loading=false;
                        } else if (pageIndex > 1) {
                            pb_foot_loading.setVisibility(View.GONE);
                            tv_foot_loading.setVisibility(View.VISIBLE);
                            tv_foot_loading.setText("没有更多数据了");
                            loading = false;
                        } else {
                            ToastUtils.shortgmsg(context, "暂无数据");
                            loadNoData();
                        }
                    } else {
                        // Any errcode other than "200" shows the no-data state, not the network
                        // error state.
                        loadNoData();
                    }
                } catch (JSONException e) {
                    loading = false;
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onTitleLeftClick() {
        super.onTitleLeftClick();
        ActivityCollector.finishAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        initData();
    }
}
