package com.mellania.ejianli.base.project.historydata;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DataSearchTaskListInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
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

public class DataSearchListActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView xlv_data_search;
    private int pageIndex = 1;
    private int pageSize = 20;
    private List<DataSearchTaskListInfo.Task> tasks = new ArrayList<DataSearchTaskListInfo.Task>();
    private DataSearchListAdapter dataSearchListAdapter;
    private String project_group_id;
    private String template_type_id;
    private String originated;
    private String startTime;
    private String endTime;
    private String key;
    private String project_id;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fetchIntent and bindViews must run before getData, which needs the token, the filters
        // and the list view.
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();
    }

    private void initData() {
        xlv_data_search.setPullLoadEnable(true);
        // Only pull-to-load is used. onRefresh is empty, so pull-refresh stays disabled.
        xlv_data_search.setPullRefreshEnable(false);
        xlv_data_search.setPullLoadFinish();
        setBaseTitle("任务一览");

    }

    private void getData() {
        String getPhoneTasksOfDoc = ConstantUtils.getPhoneTasksOfDoc;
        // Page number follows from the number of tasks already loaded
        pageIndex = tasks.size() / 20 + 1;

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_id", project_id);
        params.addQueryStringParameter("template_type_id", template_type_id);
        // The page is derived from tasks.size() / 20 + 1, so the 20 there and in the short-page
        // check below must match pageSize. For example, 40 loaded tasks request page 3.
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        // Optional filters are sent only when the launching intent supplied them.
        if (startTime != null) params.addQueryStringParameter("startTime", startTime);
        if (endTime != null) params.addQueryStringParameter("endTime", endTime);
        if (key != null) params.addQueryStringParameter("key", key);

        HttpUtils utils = new HttpUtils();
        // Only the first page shows the full-screen loading state. Later pages rely on the list
        // footer.
        if (pageIndex == 1)
            loadStart();
        utils.send(HttpRequest.HttpMethod.GET, getPhoneTasksOfDoc, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException httpexception, String mag) {
                loadNonet();
                ToastUtils.shortgmsg(context, "没有数据,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> json) {
                Log.i("getDocumentMimes", json.result.toString());
                loadSuccess();
                try {
                    JSONObject object = new JSONObject(json.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");

                    // errcode is compared as a string. msg carries the task JSON on success and
                    // error text otherwise.
                    if (errcode.equals("200")) {

                        DataSearchTaskListInfo taskListInfo = JsonUtils.ToGson(msg, DataSearchTaskListInfo.class);
                        if (taskListInfo.tasks != null) {
                            if (taskListInfo.tasks.size() == 0) {
                                // An empty first page shows the no-data state. An empty later page
                                // only stops further load-more.
                                if (pageIndex == 1) {
                                    loadNoData();
                                } else {
                                    xlv_data_search.setPullLoadEnable(false);
                                    xlv_data_search.setPullRefreshEnable(false);
                                    xlv_data_search.setPullLoadFinish();
                                }
                            } else {
                                // The adapter reads the shared tasks list directly. The first page
                                // creates and attaches it, and later pages only append and notify.
                                if (pageIndex == 1) {
                                    tasks.addAll(taskListInfo.tasks);
                                    dataSearchListAdapter = new DataSearchListAdapter();
                                    xlv_data_search.setAdapter(dataSearchListAdapter);
                                } else {
                                    tasks.addAll(taskListInfo.tasks);
                                    dataSearchListAdapter.notifyDataSetChanged();
                                }
                                // A page shorter than 20 is taken as the last one, so load-more is
                                // turned off. A full page leaves it on for the next pull.
                                if (taskListInfo.tasks.size() < 20) {
                                    xlv_data_search.setPullLoadEnable(false);
                                    xlv_data_search.setPullLoadFinish();
                                }
                            }
                        } else {
                            loadNoData();
                            ToastUtils.shortgmsg(context, "无数据");
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindListener() {
        xlv_data_search.setXListViewListener(this);

        // 点击查看
        xlv_data_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(DataSearchListActivity.this, TaskDetail.class);
                // position indexes tasks directly. The detail screen receives the project_task_id
                // under the "riskId" key.
                intent.putExtra("riskId", tasks.get(position).project_task_id);
                startActivity(intent);
            }
        });
    }

    private void bindViews() {
        setViewTitleAndLoad(R.layout.activity_data_search_list);
        xlv_data_search = (XListView) findViewById(R.id.xlv_data_search);
    }

    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
        Intent intent = getIntent();
        project_id = intent.getStringExtra("project_id");
        project_group_id = intent.getStringExtra("project_group_id");
        template_type_id = intent.getStringExtra("template_type_id");
        originated = intent.getStringExtra("originated");
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        key = intent.getStringExtra("key");
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

        // Here pageIndex still holds the page of the previous request. getData recomputes it from
        // tasks.size() after any clearing.
        if (pageIndex == 1 && dataSearchListAdapter == null)
            tasks.clear();
        getData();
    }

    private class DataSearchListAdapter extends BaseAdapter {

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
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view2;
            // Rows are recycled through the ViewHolder tag. Every branch below sets the sign's
            // visibility, so a reused row never keeps a stale sign.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view2 = View.inflate(context, R.layout.item_data_search_list, null);
                viewHolder.tv_task_name = (TextView) view2.findViewById(R.id.tv_task_name);
                viewHolder.iv_yuqi_sign = (ImageView) view2.findViewById(R.id.iv_yuqi_sign);
                view2.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                view2 = convertView;
            }
            DataSearchTaskListInfo.Task task = tasks.get(position);
            viewHolder.tv_task_name.setText(task.name);
            // Show the overdue sign when the task finished, or is still open, after its expected end time
            if ("1".equals(task.is_finish)) {
                // Both times are parsed as int seconds. An empty value leaves the sign hidden, and a
                // non-numeric value throws NumberFormatException here.
                if (!StringUtil.isNullOrEmpty(task.real_finish_time) && !StringUtil.isNullOrEmpty(task.expected_end_time)
                        && Integer.parseInt(task.real_finish_time) > Integer.parseInt(task.expected_end_time)) {
                    viewHolder.iv_yuqi_sign.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iv_yuqi_sign.setVisibility(View.GONE);
                }
            } else {
                // An open task with no expected end time is never marked overdue.
                if (!StringUtil.isNullOrEmpty(task.expected_end_time)) {
                    // currentTimeMillis is in milliseconds, so it is divided by 1000 to compare
                    // against expected_end_time in seconds. For example, 1700000000000 ms becomes
                    // 1700000000 s.
                    if ((System.currentTimeMillis() / 1000) > Integer.parseInt(task.expected_end_time)) {
                        viewHolder.iv_yuqi_sign.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.iv_yuqi_sign.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.iv_yuqi_sign.setVisibility(View.GONE);
                }
            }
            return view2;
        }

    }

    static class ViewHolder {
        public TextView tv_task_name;
        public ImageView iv_yuqi_sign;
    }
}
