package com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.DangerousTaskBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc.DangerousTaskDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists dangerous-work sign tasks filtered by the status given at construction, and opens a task's
 * detail screen when a row is tapped.
 */
public class DangerousSignTaskFragment extends BaseFragment {
    View view;
    private ListView list_view;
    private List<DangerousTaskBean.TaskBean> taskBeanList = new ArrayList<>();
    /**
     * Sent as the status query value. It also picks which time field each row shows: "3" selects
     * reject_time.
     */
    private String status;

    public DangerousSignTaskFragment(String status) {
        this.status = status;
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_listview, 0, R.id.rl_content);

        bindViews();
        bindListener();

        return view;
    }

    private void bindViews() {
        list_view = (ListView) view.findViewById(R.id.lv_base_listview);
    }

    private void bindListener() {
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, DangerousTaskDetailActivity.class);
                // The position indexes taskBeanList, which is replaced only together with the
                // adapter so the two stay aligned.
                intent.putExtra("dangerous_task_id", taskBeanList.get(position).dangerous_task_id);
                startActivity(intent);
            }
        });
    }

    /**
     * Refetches on every resume, so the list is current again after returning from the detail
     * screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        getDatas();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    /**
     * Fetches tasks for the stored project group and this fragment's status. An empty or missing
     * task list shows the no-data state.
     */
    private void getDatas() {
        loadStart();

        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();

        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String projectGroupId = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        // String concatenation sends the literal "null" when no project group id is stored.
        params.addQueryStringParameter("project_group_id", projectGroupId + "");
        // A null status is likewise sent as "null".
        params.addQueryStringParameter("status", status + "");

        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getDangerousSignTasks, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                // The view is marked loaded before parsing; a body that fails to parse is only
                // printed by the catch below.
                loadSuccess();
                UtilLog.e("tag", objectResponseInfo.result);
                try {
                    JSONObject obj = new JSONObject(objectResponseInfo.result);

                    // errcode is compared as the string "200". Any other value shows the same
                    // state as a network failure.
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    if (errcode.equals("200")) {
                        // The "msg" field carries the task payload, not a message text.
                        DangerousTaskBean dangerousTaskBean = JsonUtils.ToGson(msg, DangerousTaskBean.class);
                        if (dangerousTaskBean.tasks != null && dangerousTaskBean.tasks.size() > 0) {
                            taskBeanList = dangerousTaskBean.tasks;
                            MyAdapter adapter = new MyAdapter(context, dangerousTaskBean.tasks);
                            list_view.setAdapter(adapter);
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

    class MyAdapter extends BaseListAdapter<DangerousTaskBean.TaskBean> {

        public MyAdapter(Context context, List<DangerousTaskBean.TaskBean> list) {
            super(context, list);
        }

        /**
         * Reuses recycled rows through the ViewHolder stored in the row's tag.
         */
        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_danger_task, null);
                holder = new ViewHolder();
                holder.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
                holder.tv_unit_name = (TextView)convertView.findViewById(R.id.tv_unit_name);
                holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
                holder.ll_data = (LinearLayout)convertView.findViewById(R.id.ll_data);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DangerousTaskBean.TaskBean listBean = list.get(position);

            // Concatenation shows "null" for a missing task name.
            holder.tv_content.setText(listBean.task_name+"");
            holder.ll_data.setVisibility(View.VISIBLE);
            holder.tv_unit_name.setText(listBean.unit_name);
            // For status "3" every row shows reject_time under the rejection label, whatever its
            // complete_type.
            if("3".equals(status)){
                holder.tv_time.setText("驳回时间："+TimeTools.parseTime(listBean.reject_time,TimeTools.BAR_YMD));
            }else {
                // Otherwise complete_type "2" labels complete_time as a rejection, and any other
                // value, including null, labels it as completion.
                if("2".equals(listBean.complete_type)){
                    holder.tv_time.setText("驳回时间："+TimeTools.parseTime(listBean.complete_time,TimeTools.BAR_YMD));
                }else {
                    holder.tv_time.setText("完成时间："+TimeTools.parseTime(listBean.complete_time,TimeTools.BAR_YMD));
                }
            }

            return convertView;
        }

        class ViewHolder {
            TextView tv_content;
            TextView tv_unit_name;
            TextView tv_time;
            LinearLayout ll_data;
        }
    }
}
