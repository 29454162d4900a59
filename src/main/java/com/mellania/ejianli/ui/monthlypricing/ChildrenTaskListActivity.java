package com.mellania.ejianli.ui.monthlypricing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.bean.MonthlyChildrenTask;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子任务列表
 */
public class ChildrenTaskListActivity extends BaseActivity {


    /**
     * Filled from the launching intent in fetchIntent. Several are forwarded unchanged to
     * MonthMainTaskAssignActivity.
     */
    private String monthly_price_task_id;
    private String status;
    private String type;
    private String project_group_id;
    private String task_name_step;
    private String task_name;
    private String token;
    private String monthly_price_task_user_id;
    /**
     * Replaced on every successful load. The item click listener and the adapter both read this
     * list.
     */
    private List<MonthlyChildrenTask.TaskUser> taskUsers;
    @BindView(R.id.lv_base_listview)
    ListView lvBaseListview;
    private String post1;
    private String localUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        // Binding must run before the ListView is used on the next line.
        ButterKnife.bind(this);
        lvBaseListview.setDividerHeight(0);
        setBaseTitle("子任务列表");
        fetchIntent();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        monthly_price_task_id = intent.getStringExtra("monthly_price_task_id");
        status = intent.getStringExtra("status");
        type = intent.getStringExtra("type");
        project_group_id = intent.getStringExtra("project_group_id");
        task_name = intent.getStringExtra("main_name");
        task_name_step = intent.getStringExtra("task_name_step");
        monthly_price_task_user_id = intent.getStringExtra("monthly_price_task_user_id");
        post1 = intent.getStringExtra("post1");
        token = SpUtils.getInstance(context).get("token", null);

        localUserId = SpUtils.getInstance(context).get("user_id", null);
        // The add button appears only when status is "1", type is not "3", and the stored user id
        // equals post1.
        if ("1".equals(status)) {
            if (!"3".equals(type)) {
                if (localUserId.equals(post1)) {
                    //显示右上角
                    setRight1ResouceId(R.drawable.add_change_task);
                }
            }
        }

    }

    /**
     * 点击添加
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Forwards the parent task identifiers. On return, onResume reloads the list.
        Intent intent = new Intent(this, MonthMainTaskAssignActivity.class);
        intent.putExtra("monthly_price_task_id", monthly_price_task_id);
        intent.putExtra("project_group_id", project_group_id);
        intent.putExtra("monthly_price_task_user_id", monthly_price_task_user_id);
        intent.putExtra("main_name", task_name);
        intent.putExtra("task_name_step", task_name_step);

        startActivity(intent);
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The task id is appended directly to the URL rather than added through params.
        final String url = ConstantUtils.getMonthlyPriceTaskUsers + "?monthly_price_task_id=" + monthly_price_task_id;
        final RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        final HttpUtils httpUtils = new HttpUtils();
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getMonthlyTaskUsers", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    Log.e("TAG",json.toString());
                    // Any errcode other than "200" shows the no-network state, whose reload button
                    // calls getData again.
                    if (errcode.equals("200")) {

                        MonthlyChildrenTask monthlyChildrenTask = JsonUtils.ToGson(msg, MonthlyChildrenTask.class);
                        // A null taskUsers shows the empty state. An empty but non-null list is
                        // still handed to the adapter.
                        if (monthlyChildrenTask.taskUsers != null) {
                            taskUsers = monthlyChildrenTask.taskUsers;
                            parseData();
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("getMonthlyTaskUsers", s);
                loadNonet();
            }
        });
    }

    /**
     * 展示数据
     */
    private void parseData() {
        // The listener reads the taskUsers field at click time, so it always indexes the most
        // recently loaded list.
        lvBaseListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, MonthlyPricingChildrenTaskActivity.class);
                intent.putExtra("monthly_price_task_user_id", taskUsers.get(position).monthly_price_task_user_id);
                startActivity(intent);
            }
        });
        // A new adapter is created on each load and holds a reference to that load's list.
        MonthlyChildrenTaskAdapter adapter = new MonthlyChildrenTaskAdapter(this, taskUsers);
        lvBaseListview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Loading happens here rather than in onCreate, so the list refreshes after returning from the
     * assign or detail screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    class MonthlyChildrenTaskAdapter extends BaseAdapter {
        private Context mContext;
        private List<MonthlyChildrenTask.TaskUser> taskUsers;

        public MonthlyChildrenTaskAdapter(Context context, List<MonthlyChildrenTask.TaskUser> taskUser) {
            this.mContext = context;
            this.taskUsers = taskUser;
        }

        @Override
        public int getCount() {
            return taskUsers.size();
        }

        @Override
        public Object getItem(int position) {
            return taskUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. Click handling relies on position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a row only when no recycled view is given. A recycled view reuses the
            // holder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_child_task_monthly, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText("执行人： " + taskUsers.get(position).executor_name+" "+taskUsers.get(position).executor_title);
            // is_finish "0" and "2" show the expected time, while "1" and "3" show the finish
            // time. For any other value, both text views keep the text a recycled row already had.
            if ("0".equals(taskUsers.get(position).is_finish)) {
                holder.tv_type.setText("执行中");
                // Keeps only the first 11 characters of the formatted time.
                holder.tv_time.setText("预计完成时间：" + TimeTools.parseTimeBar(taskUsers.get(position).except_time).substring(0, 11));
            } else if ("1".equals(taskUsers.get(position).is_finish)) {
                holder.tv_type.setText("完成");
                holder.tv_time.setText("完成时间：" + TimeTools.parseTimeBar(taskUsers.get(position).finish_time).substring(0, 11));
            } else if ("2".equals(taskUsers.get(position).is_finish)) {
                holder.tv_type.setText("被驳回");
                holder.tv_time.setText("预计完成时间：" + TimeTools.parseTimeBar(taskUsers.get(position).except_time).substring(0, 11));
            } else if ("3".equals(taskUsers.get(position).is_finish)) {
                holder.tv_type.setText("已确认");
                holder.tv_time.setText("完成时间：" + TimeTools.parseTimeBar(taskUsers.get(position).finish_time).substring(0, 11));
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
            TextView tv_time;
            TextView tv_type;
        }
    }
}
