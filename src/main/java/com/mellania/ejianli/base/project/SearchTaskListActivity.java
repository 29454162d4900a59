package com.mellania.ejianli.base.project;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.project.historydata.TaskDetail;
import com.mellania.ejianli.bean.SearchTaskInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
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

/**
 * Shows task search results, page by page, for the filters passed in the intent. Each loaded page
 * is appended to tasks.
 */
public class SearchTaskListActivity extends BaseActivity implements XListView.IXListViewListener {


    private String project_id;
    private String project_group_id;
    private String taskName;
    private String beginTime;
    private String endTime;
    private String task_user;
    private String result;
    private String template_type_name;
    private String file_name;
    private int task_belong;
    private XListView xlv_search_task;
    private SearchTaskListAdapter searchTaskListAdapter;
    /**
     * Pages start at 1. onLoadMore increments before requesting, and an empty later page
     * decrements it back.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Backs the adapter and grows with every page. It is only cleared in onReloadClick.
     */
    private List<SearchTaskInfo.TasksEntity> tasks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewTitleAndLoad(R.layout.base_xlistview);

        fetchIntent();

        bindView();

        bindListener();

        setBaseTitle("搜索结果");

        getData();

    }

    private void getData() {

        String getPhoneTasksBySearch = ConstantUtils.getPhoneTasksBySearch;
        String token = SpUtils.getInstance(context).get("token", null);

        HttpUtils utils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        // A filter is left out only when it is null, so an empty string is still sent for these.
        // project_group_id and file_name must be non-empty to be sent.
        if (taskName != null) params.addQueryStringParameter("taskName", taskName);
        if (beginTime != null) params.addQueryStringParameter("beginTime", beginTime);
        if (endTime != null) params.addQueryStringParameter("endTime", endTime);
        if (task_user != null) params.addQueryStringParameter("task_user", task_user);
        if (result != null) params.addQueryStringParameter("result", result);
        // project_group_id takes precedence over project_id. If neither is set, a toast is shown
        // and no request is made, and the loading state is left unchanged.
        if (!TextUtils.isEmpty(project_group_id)) {
            params.addQueryStringParameter("project_group_id", project_group_id);
        } else {
            if (project_id != null) params.addQueryStringParameter("project_id", project_id);
            else {
                ToastUtils.shortgmsg(context, "项目ID不能为空");
                return;
            }
        }
        if (template_type_name != null)
            params.addQueryStringParameter("template_type_name", template_type_name);

        if (!TextUtils.isEmpty(file_name)) {
            params.addQueryStringParameter("file_name", file_name);
        }
        // Always sent. It is -1 when the intent did not carry it.
        params.addQueryStringParameter("task_belong", task_belong + "");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");

        utils.send(HttpRequest.HttpMethod.GET, getPhoneTasksBySearch, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only the first page shows the full-screen loading state. Later pages
                        // load through the list's load-more.
                        if(pageIndex == 1){
                            loadStart();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UtilLog.e("tag", msg.toString());
                        if (pageIndex > 1) {
                            xlv_search_task.stopLoadMore();
                            pageIndex--;
                        }
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", responseInfo.result.toString());

                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // getString throws JSONException if errcode or msg is missing. The
                            // exception is only printed below, so the screen keeps whatever state
                            // it had.
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                SearchTaskInfo searchTaskInfo = JsonUtils
                                        .ToGson(msg, SearchTaskInfo.class);
                                loadSuccess();
                                if (searchTaskInfo.getTasks() != null && searchTaskInfo.getTasks().size() > 0) {

                                    // The first page creates and attaches a new adapter. Later
                                    // pages only notify the existing one, which must already
                                    // exist.
                                    if (pageIndex == 1) {
                                        tasks.addAll(searchTaskInfo.getTasks());
                                        searchTaskListAdapter = new SearchTaskListAdapter();
                                        xlv_search_task.setAdapter(searchTaskListAdapter);

                                    } else {
                                        tasks.addAll(searchTaskInfo.getTasks());
                                        searchTaskListAdapter.notifyDataSetChanged();
                                    }

                                    int totalPage = searchTaskInfo.getTotalPage();

                                    xlv_search_task.stopLoadMore();

                                    // For example, with totalPage 3, load-more is switched off
                                    // once page 3 has arrived.
                                    if (pageIndex >= totalPage) {

                                        xlv_search_task.setPullLoadFinish();
                                        xlv_search_task.setPullLoadEnable(false);

                                    }

                                } else {
                                    if (pageIndex == 1) {
                                        loadNoData();
                                        ToastUtils.shortgmsg(context, "没有数据");
                                    } else {
                                        xlv_search_task.stopLoadMore();
                                        ToastUtils.shortgmsg(context, "没有数据");
                                        // Undoes the increment from onLoadMore, so the next
                                        // load-more asks for the same page again.
                                        pageIndex--;
                                    }

                                }

                            } else {
                                loadNoData();
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });

    }

    @Override
    public void onReloadClick() {

        super.onReloadClick();
        // Empties the accumulated results so a new first page is not appended to old ones.
        // pageIndex is not reset here.
        tasks.clear();
    }

    private void bindListener() {
        xlv_search_task.setXListViewListener(this);

        xlv_search_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchTaskListActivity.this, TaskDetail.class);
                // Click positions are one greater than the indices into tasks, hence the shift.
                intent.putExtra("riskId", tasks.get(position - 1).getProject_task_id() + "");
                intent.putExtra("name", tasks.get(position - 1).getName());
                startActivity(intent);
            }
        });

    }

    private void bindView() {
        xlv_search_task = (XListView) findViewById(R.id.xlv_base);
        // Only load-more paging is enabled on this list.
        xlv_search_task.setPullRefreshEnable(false);
        xlv_search_task.setPullLoadEnable(true);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_id = intent.getStringExtra("project_id");
        project_group_id = intent.getStringExtra("project_group_id");
        taskName = intent.getStringExtra("taskName");
        beginTime = intent.getStringExtra("beginTime");
        endTime = intent.getStringExtra("endTime");
        task_user = intent.getStringExtra("task_user");
        result = intent.getStringExtra("result");
        template_type_name = intent.getStringExtra("template_type_name");
        file_name = intent.getStringExtra("file_name");
        task_belong = getIntent().getIntExtra("task_belong", -1);
    }


    class SearchTaskListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public Object getItem(int position) {
            return tasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. The click handler uses position, not the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(SearchTaskListActivity.this, R.layout.item_search_history_main_task, null);

                holder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_title_ready_task_note);
                holder.tv_code_name = (TextView) convertView.findViewById(R.id.tv_code_name_ready_task_note);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_expand_time_ready_task);
                holder.tv_time_desc = (TextView) convertView.findViewById(R.id.tv_time_desc);
                holder.tv_com_time_ready_task = (TextView) convertView.findViewById(R.id.tv_com_time_ready_task);
                holder.iv_yuqi_sign = (ImageView) convertView.findViewById(R.id.iv_yuqi_sign);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String name = tasks.get(position).getName();
            String code_name = tasks.get(position).getCode_name();

            holder.tv_task_name.setText(name);
            holder.tv_code_name.setText("【" + tasks.get(position).project_name + "】" + code_name);

            tasks.get(position).getIs_finish();
            String real_finish_time = tasks.get(position).getReal_finish_time();
            holder.tv_time_desc.setText("实际完成时间:");
            if (real_finish_time != null) {
                // Keeps only the first 10 characters of the formatted time. substring throws if
                // the result is shorter than that.
                holder.tv_time.setText(TimeTools.parseTimeSlash(real_finish_time).substring(0, 10));
            } else {
                holder.tv_time.setText("");
            }
            String confirmed_time = tasks.get(position).getConfirmed_time();
            if (confirmed_time != null) {
                holder.tv_com_time_ready_task.setText(TimeTools.parseTimeSlash(confirmed_time).substring(0, 10));
            } else {
                holder.tv_com_time_ready_task.setText("");
            }

            SearchTaskInfo.TasksEntity task = tasks.get(position);
            // is_finish 1 marks a finished task. It is overdue when its real finish time is later
            // than the expected end time. Both values are parsed as int, so a non-numeric or
            // out-of-range string throws NumberFormatException.
            if (task.is_finish == 1) {//已完成
                //超出截止时间，延期标志
                if (!TextUtils.isEmpty(task.real_finish_time) && !TextUtils.isEmpty(task.expected_end_time)) {
                    int realTime = Integer.parseInt(task.real_finish_time);
                    int endTime = Integer.parseInt(task.expected_end_time);
                    if (realTime > endTime) {
                        holder.iv_yuqi_sign.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_yuqi_sign.setVisibility(View.GONE);
                    }
                } else {
                    holder.iv_yuqi_sign.setVisibility(View.GONE);
                }
            } else {//未完成
                if (!StringUtil.isNullOrEmpty(task.expected_end_time)) {
                    // An unfinished task is overdue once the current time passes
                    // expected_end_time, which is compared in seconds. For example, 1700000000123
                    // ms becomes 1700000000 s.
                    if(!TextUtils.isEmpty(task.expected_end_time) &&
                            System.currentTimeMillis() / 1000 > Integer.parseInt(task.expected_end_time) ){
                        holder.iv_yuqi_sign.setVisibility(View.VISIBLE);
                    }else{
                        holder.iv_yuqi_sign.setVisibility(View.GONE);
                    }
                } else {
                    holder.iv_yuqi_sign.setVisibility(View.GONE);
                }
            }


            return convertView;
        }
    }

    class ViewHolder {
        public TextView tv_task_name;
        public TextView tv_code_name;
        public TextView tv_time;
        public TextView tv_time_desc;
        public TextView tv_com_time_ready_task;
        public ImageView iv_yuqi_sign;
    }

    @Override
    public void onRefresh() {
        // Restarts from the first page. tasks is not cleared here, so the results of this request
        // are added to what is already listed.
        pageIndex = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request is sent. An empty response rolls it back
        // in onSuccess.
        pageIndex++;
        getData();
    }
}
