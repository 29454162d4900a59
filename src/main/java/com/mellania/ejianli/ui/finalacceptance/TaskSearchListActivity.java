package com.mellania.ejianli.ui.finalacceptance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.CompletionSearchTaskListInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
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
 * 竣工验收 任务搜索列表页
 */
public class TaskSearchListActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView xlv_data_search;
    private DataSearchListAdapter dataSearchListAdapter;
    private String token;
    private String type;
    private String project_group_id;
    private String startTime;
    private String endTime;
    private String note_name;
    private String task_name;
    private String status;
    private String time;
    private int TO_USER_DETAILS = 4;
    private int TO_DETAILS = 2;
    private int TO_ASSIGN = 3;
    private int from_myActvity = 1;
    private String key;
    private String project_id;
    private int is_again;
    /**
     * Backing list for the adapter; it only grows, because getData appends to it.
     */
    private List<CompletionSearchTaskListInfo.TasksBean> tasks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: fetchIntent fills token and the search extras before the request is
        // built. bindViews sets the layout so xlv_data_search exists before listeners and the
        // adapter are attached. initData sets the adapter before getData so the callback can
        // notify it.
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();
    }

    /**
     * 为 ListView设置adapter
     */
    private void initData() {
        dataSearchListAdapter = new DataSearchListAdapter();
        xlv_data_search.setAdapter(dataSearchListAdapter);
        // Paging and pull-to-refresh are both off, so the whole search result arrives in one
        // request.
        xlv_data_search.setPullLoadEnable(false);
        xlv_data_search.setPullRefreshEnable(false);
        xlv_data_search.setPullLoadFinish();
    }


    /**
     * 加载网络数据
     */
    private void getData() {
        // Search request. Only the start time, end time and project id are left out when null; the
        // other filters are always added.
        String società = ConstantUtils.getComAccTaskOfMeSearch;
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("type", type);
        requestParams.addQueryStringParameter("project_group_id", project_group_id);
        requestParams.addQueryStringParameter("task_name", task_name);
        requestParams.addQueryStringParameter("com_acceptance_name", note_name);
        if (startTime != null) {
            requestParams.addQueryStringParameter("strt_time", startTime);
        }
        if (endTime != null) {
            requestParams.addQueryStringParameter("end_time", endTime);
        }
        if (project_id != null) {
            requestParams.addQueryStringParameter("project_id", project_id);
        }
        UtilLog.e("tag", "project_id" + project_id);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, società, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure shows the no-network view plus a toast; tasks stays as it was.
                loadNonet();
                ToastUtils.shortgmsg(context, "没有数据,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // Marks the page as loaded before parsing, so a malformed body still leaves the
                // loaded state and only prints the JSONException.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string. msg carries the task list JSON that is
                    // parsed into CompletionSearchTaskListInfo.
                    if (errcode.equals("200")) {
                        CompletionSearchTaskListInfo CompletionSearchTaskListInfo = JsonUtils.ToGson(msg, CompletionSearchTaskListInfo.class);
                        // A null or empty task list shows the no-data view instead of an empty
                        // list.
                        if (CompletionSearchTaskListInfo.tasks == null || CompletionSearchTaskListInfo.tasks.size() < 1) {
                            loadNoData();
                        } else {
                            // Appends instead of replacing, so each further call to getData adds
                            // the full result again to the list already shown.
                            tasks.addAll(CompletionSearchTaskListInfo.tasks);
                            dataSearchListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        loadNoData();
                        ToastUtils.shortgmsg(context, "无数据");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindListener() {
        xlv_data_search.setXListViewListener(this);

        xlv_data_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // type decides the target screen and status picks the branch. type must be present
                // in the launching intent, since equals on null throws. status is read from the
                // clicked row.
                String status = tasks.get(i - 1).status + "";
                if (type.equals("2")) {
                    if (status.equals("1")) {
                        // Passed as the is_again extra, which marks the assign screen as reopened
                        // for a task that is already assigned.
                        is_again = 1;
                        Intent intent = new Intent(context, TaskAssignActivity.class);
                        // Item positions are one ahead of tasks: position 1 maps to tasks.get(0),
                        // so every lookup here uses i - 1.
                        intent.putExtra("name", tasks.get(i - 1).task_name);
                        intent.putExtra("project_group_id", project_group_id);
                        intent.putExtra("type", type);
                        // The assign screen receives the task id and status as strings, while the
                        // detail screens below receive the raw field values, so the extra types
                        // differ per target.
                        intent.putExtra("com_acceptance_task_id", tasks.get(i - 1).com_acceptance_task_id + "");
                        intent.putExtra("task_status", tasks.get(i - 1).status + "");
                        intent.putExtra("is_again", is_again);
                        intent.putExtra("from", from_myActvity);
                        startActivityForResult(intent, TO_ASSIGN);
                    } else {
                        Intent intent = new Intent(context, TaskDetailsActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("com_acceptance_task_id", tasks.get(i - 1).com_acceptance_task_id);
                        intent.putExtra("status", status);
                        intent.putExtra("from", from_myActvity);
                        startActivityForResult(intent, TO_DETAILS);
                    }
                } else {
                    // For type values other than "2", statuses 1, 2 and 4 open the user detail
                    // screen and any other status opens the general detail screen.
                    if (status.equals("1") || status.equals("2") || status.equals("4")) {
                        Intent intent = new Intent(context, TaskUserDetailsActivity.class);
                        intent.putExtra("com_acceptance_task_id", tasks.get(i - 1).com_acceptance_task_id);
                        intent.putExtra("com_acceptance_task_user_id", tasks.get(i - 1).com_acceptance_task_user_id);
                        intent.putExtra("status", tasks.get(i - 1).status);
                        intent.putExtra("type", type);
                        intent.putExtra("is_copy", 0);
                        intent.putExtra("project_group_id", project_group_id);
                        intent.putExtra("from", from_myActvity);
                        startActivityForResult(intent, TO_USER_DETAILS);
                    } else {
                        Intent intent = new Intent(context, TaskDetailsActivity.class);
                        intent.putExtra("com_acceptance_task_id", tasks.get(i - 1).com_acceptance_task_id);
                        intent.putExtra("com_acceptance_task_user_id", tasks.get(i - 1).com_acceptance_task_user_id);
                        intent.putExtra("status", tasks.get(i - 1).status);
                        intent.putExtra("type", type);
                        intent.putExtra("from", from_myActvity);
                        startActivityForResult(intent, TO_DETAILS);
                    }
                }
            }
        });
    }

    private void bindViews() {
        setViewTitleAndLoad(R.layout.activity_data_search_list);
        setBaseTitle("搜索结果");
        xlv_data_search = (XListView) findViewById(R.id.xlv_data_search);
    }

    private void fetchIntent() {
        // The token comes from shared preferences with a null default and goes unchanged into the
        // Authorization header.
        token = SpUtils.getInstance(context).get("token", null);
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        type = intent.getStringExtra("type");
        startTime = intent.getStringExtra("start_time");
        endTime = intent.getStringExtra("end_time");
        note_name = intent.getStringExtra("note_name");
        task_name = intent.getStringExtra("task_name");
        project_id = intent.getStringExtra("project_id");
    }

    /**
     * Left empty; refresh is disabled in initData.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Repeats the same search with unchanged filters; with paging off, this only runs if load
        // more is triggered some other way.
        getData();
    }

    /**
     * Caches the row views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public TextView tv_time;
        public TextView tv_status;
        public TextView tv_name;
        public TextView tv_time_desc;
        public TextView tv_note_name;
    }

    private class DataSearchListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public Object getItem(int i) {
            return tasks.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_search_task, null);
                holder.tv_note_name = (TextView) view.findViewById(R.id.tv_note_name);
                holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_time_desc = (TextView) view.findViewById(R.id.tv_time_desc);
                holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_name.setText(tasks.get(i).task_name);
            holder.tv_note_name.setText(note_name);
            // Overwrites the activity-wide status for every row bound.
            status = tasks.get(i).status + "";
            // type "1" uses the assigner labels and every other type uses the executor labels.
            // Both sets map statuses 1 to 5 to the same colours and time fields.
            if (type.equals("1")) {
                switch (status) {
                    case "1":
                        holder.tv_status.setText("已分配");
                        holder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_assigned));
                        time = tasks.get(i).plan_end_time + "";
                        holder.tv_time_desc.setText("预计完成时间:");
                        break;
                    case "2":
                        holder.tv_status.setText("已开始");
                        holder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_in_task));
                        time = tasks.get(i).plan_end_time + "";
                        holder.tv_time_desc.setText("预计完成时间:");
                        break;
                    case "3":
                        holder.tv_status.setText("待审核");
                        holder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_confirm));
                        time = tasks.get(i).finish_time + "";
                        holder.tv_time_desc.setText("完成时间:");
                        break;
                    case "4":
                        holder.tv_status.setText("已驳回");
                        holder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_reject));
                        time = tasks.get(i).repeat_time + "";
                        holder.tv_time_desc.setText("驳回时间:");
                        break;
                    case "5":
                        holder.tv_status.setText("已确认");
                        holder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_complete));
                        time = tasks.get(i).confirm_time + "";
                        holder.tv_time_desc.setText("确认时间:");
                        break;
                }
            } else {
                switch (status) {
                    case "1":
                        holder.tv_status.setText("待执行");
                        holder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_assigned));
                        time = tasks.get(i).plan_end_time + "";
                        holder.tv_time_desc.setText("预计完成时间:");
                        break;
                    case "2":
                        holder.tv_status.setText("执行中");
                        holder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_in_task));
                        time = tasks.get(i).plan_end_time + "";
                        holder.tv_time_desc.setText("预计完成时间:");
                        break;
                    case "3":
                        holder.tv_status.setText("已完成");
                        holder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_confirm));
                        time = tasks.get(i).finish_time + "";
                        holder.tv_time_desc.setText("完成时间:");
                        break;
                    case "4":
                        holder.tv_status.setText("被驳回");
                        holder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_reject));
                        time = tasks.get(i).repeat_time + "";
                        holder.tv_time_desc.setText("驳回时间:");
                        break;
                    case "5":
                        holder.tv_status.setText("已确认");
                        holder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_complete));
                        time = tasks.get(i).confirm_time + "";
                        holder.tv_time_desc.setText("确认时间:");
                        break;
                }
            }
            // time is an activity field. Each case builds it with string concatenation, which
            // never yields null, so this check only skips rows bound before any case has matched.
            // A status outside 1 to 5 shows the previous row's time.
            if (time != null) {
                // Keeps the first 11 characters of the parsed time; a parsed result shorter than
                // 11 characters throws StringIndexOutOfBoundsException.
                holder.tv_time.setText(TimeTools.parseTimeBar(time).substring(0, 11));
            }
            return view;
        }

    }
}
