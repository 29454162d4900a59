package com.mellania.ejianli.ui.finalacceptance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetComAccTaskByTaskName;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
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
 * 节点任务列表界面
 */
public class JieDianTaskListActivity extends BaseActivity {

    private String type;
    private String status;
    private String task_name;
    private XListView xlv_jiedian_task;
    private List<GetComAccTaskByTaskName.TaskInfo> taskLists = new ArrayList<GetComAccTaskByTaskName.TaskInfo>();
    /**
     * Request codes for startActivityForResult, kept distinct so results can be told apart.
     * FROM_MYACTVITY is not one of them; it is sent as the "from" extra.
     */
    private int TO_USER_DETAILS = 4;
    private int TO_DETAILS = 2;
    private int TO_ASSIGN = 3;
    private int FROM_MYACTVITY = 1;
    private String project_group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: fetchIntent fills type, status and task_name before initData sets the
        // title and getData builds its query, and bindViews must run before either touches the
        // list.
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_jie_dian_task_list);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();
    }

    private void bindListener() {
        xlv_jiedian_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions are read as i - 1, so only positions 1 to taskLists.size() map to a
                // task; position 0 and anything past the last task are ignored.
                if (i >= 1 && i <= taskLists.size()) {
                    if("1".equals(type)){
                        // status is dereferenced directly while type is compared null-safely, so
                        // the activity must be started with a "status" extra.
                        if(status.equals("1")) {//跳转到任务分配界面
                            Intent intent = new Intent(context, TaskAssignActivity.class);
                            intent.putExtra("name", taskLists.get(i - 1).task_name);
                            intent.putExtra("project_group_id", project_group_id);
                            intent.putExtra("type", type);
                            intent.putExtra("com_acceptance_task_id", taskLists.get(i - 1).com_acceptance_task_id);
                            intent.putExtra("task_status", taskLists.get(i - 1).status);
                            intent.putExtra("is_again", 1);
                            intent.putExtra("from",FROM_MYACTVITY);
                            startActivityForResult(intent, TO_ASSIGN);
                        }else{
                            Intent intent = new Intent(context, TaskDetailsActivity.class);
                            intent.putExtra("type", type);
                            // Integer.parseInt needs a numeric id string; the assign branch passes
                            // the same id as a String, so each target reads it with a different
                            // type.
                            intent.putExtra("com_acceptance_task_id", Integer.parseInt(taskLists.get(i - 1).com_acceptance_task_id));
                            intent.putExtra("status", status);
                            intent.putExtra("from",FROM_MYACTVITY);
                            startActivityForResult(intent, TO_DETAILS);
                        }
                    }else {
                        // For any type other than "1", statuses 1, 2 and 4 open the per-user
                        // detail page; every other status falls through to the task detail page.
                        if(status.equals("1")||status.equals("2")||status.equals("4")) {
                            Intent intent = new Intent(context, TaskUserDetailsActivity.class);
                            intent.putExtra("com_acceptance_task_id", Integer.parseInt(taskLists.get(i - 1).com_acceptance_task_id));
                            // The user id must also be numeric here; on a non-numeric value
                            // parseInt throws before any activity starts.
                            intent.putExtra("com_acceptance_task_user_id", Integer.parseInt(taskLists.get(i - 1).com_acceptance_task_user_id));
                            UtilLog.e("tag", taskLists.get(i - 1).com_acceptance_task_id + "--" + Integer.parseInt(taskLists.get(i - 1).com_acceptance_task_user_id));
                            intent.putExtra("status", status);
                            intent.putExtra("type", type);
                            intent.putExtra("is_copy",0);
                            intent.putExtra("project_group_id", project_group_id);
                            intent.putExtra("from",FROM_MYACTVITY);
                            startActivityForResult(intent, TO_USER_DETAILS);
                        }else{
                            Intent intent = new Intent(context, TaskDetailsActivity.class);
                            intent.putExtra("com_acceptance_task_id", Integer.parseInt(taskLists.get(i - 1).com_acceptance_task_id));
                            intent.putExtra("com_acceptance_task_user_id", Integer.parseInt(taskLists.get(i - 1).com_acceptance_task_user_id));
                            intent.putExtra("status", status);
                            intent.putExtra("type", type);
                            intent.putExtra("from",FROM_MYACTVITY);
                            startActivityForResult(intent, TO_DETAILS);
                        }
                    }
                }
            }
        });
    }


    private void getData() {
        String url = ConstantUtils.getComAccTaskByTaskName;
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("status", status);
        params.addQueryStringParameter("task_name", task_name);
        params.addQueryStringParameter("project_group_id", project_group_id);

        loadStart();
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                xlv_jiedian_task.stopLoadMore();
                UtilLog.e("tag", error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result);
                // loadSuccess runs before parsing, so a JSONException below is only printed and
                // the screen stays in the loaded state.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string, and msg holds a JSON string that Gson
                    // parses into the task list.
                    if (errcode.equals("200")) {
                        GetComAccTaskByTaskName getComAccTaskByTaskName = JsonUtils.ToGson(msg, GetComAccTaskByTaskName.class);
                        if (getComAccTaskByTaskName.taskLists != null && getComAccTaskByTaskName.taskLists.size() > 0) {
                            // The field is replaced and a fresh adapter is set on every successful
                            // load; an empty or missing list keeps whatever list was there and
                            // only shows the no-data state.
                            taskLists = getComAccTaskByTaskName.taskLists;
                            JieDianTaskAdapter taskAdapter = new JieDianTaskAdapter();
                            xlv_jiedian_task.setAdapter(taskAdapter);
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initData() {
        setBaseTitle(task_name);
        // Pull-to-refresh and load-more are both off, so the list is fetched only once, from
        // onCreate.
        xlv_jiedian_task.setPullLoadEnable(false);
        xlv_jiedian_task.setPullRefreshEnable(false);
    }

    private void bindViews() {
        xlv_jiedian_task = (XListView) findViewById(R.id.xlv_jiedian_task);
    }

    private void fetchIntent() {
        type = getIntent().getStringExtra("type");
        status = getIntent().getStringExtra("status");
        task_name = getIntent().getStringExtra("task_name");
        // project_group_id comes from shared preferences, not from the intent, and is sent both as
        // a query parameter and to the next screens.
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
    }


    /**
     * The adapter reads the taskLists field on every call, so replacing the field changes what it
     * shows.
     */
    private class JieDianTaskAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return taskLists.size();
        }

        @Override
        public Object getItem(int i) {
            return taskLists.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so the click handler works from the position alone.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are recycled through the ViewHolder, so each status branch sets the time text,
            // even to "", to avoid showing a previous row's value.
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_jiedian_task, null);
                holder.tv_jiedian_name = (TextView) view.findViewById(R.id.tv_jiedian_name);
                holder.tv_project_name = (TextView) view.findViewById(R.id.tv_project_name);
                holder.tv_jiedian_status = (TextView) view.findViewById(R.id.tv_jiedian_status);
                holder.tv_jiedian_time = (TextView) view.findViewById(R.id.tv_jiedian_time);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_jiedian_name.setText(taskLists.get(i).task_name);
            holder.tv_project_name.setText(taskLists.get(i).project_names);
            //"status": "//状态//0:未分配//1：已分配//2：已开始//3：待审核//4：已驳回//5：已确认",
            if ("0".equals(taskLists.get(i).status)) {
                holder.tv_jiedian_status.setText("未分配");
                //TODO  已经分配的一种状态
                holder.tv_jiedian_status.setBackgroundColor(getResources().getColor(R.color.bg_assigned));
                if (taskLists.get(i).plan_end_time != null) {
                    holder.tv_jiedian_time.setText("预计完成时间:" + TimeTools.parseTimeYmd(taskLists.get(i).plan_end_time));
                } else {
                    holder.tv_jiedian_time.setText("");
                }
            } else if ("1".equals(taskLists.get(i).status)) {
                holder.tv_jiedian_status.setText("已分配");
                holder.tv_jiedian_status.setBackgroundColor(getResources().getColor(R.color.bg_assigned));
                if (taskLists.get(i).plan_end_time != null) {
                    holder.tv_jiedian_time.setText("预计完成时间:" + TimeTools.parseTimeYmd(taskLists.get(i).plan_end_time));
                } else {
                    holder.tv_jiedian_time.setText("");
                }
            } else if ("2".equals(taskLists.get(i).status)) {
                holder.tv_jiedian_status.setText("已开始");
                holder.tv_jiedian_status.setBackgroundColor(getResources().getColor(R.color.bg_in_task));
                if (taskLists.get(i).plan_end_time != null) {
                    holder.tv_jiedian_time.setText("预计完成时间:" + TimeTools.parseTimeYmd(taskLists.get(i).plan_end_time));
                } else {
                    holder.tv_jiedian_time.setText("");
                }
            } else if ("3".equals(taskLists.get(i).status)) {
                holder.tv_jiedian_status.setText("待审核");
                holder.tv_jiedian_status.setBackgroundColor(getResources().getColor(R.color.bg_confirm));
                if (taskLists.get(i).finish_time != null) {
                    holder.tv_jiedian_time.setText("完成时间:" + TimeTools.parseTimeYmd(taskLists.get(i).finish_time));
                } else {
                    holder.tv_jiedian_time.setText("");
                }
            } else if ("4".equals(taskLists.get(i).status)) {
                holder.tv_jiedian_status.setText("已驳回");
                holder.tv_jiedian_status.setBackgroundColor(getResources().getColor(R.color.bg_reject));
                if (taskLists.get(i).repeat_time != null) {
                    holder.tv_jiedian_time.setText("驳回时间:" + TimeTools.parseTimeYmd(taskLists.get(i).repeat_time));
                } else {
                    holder.tv_jiedian_time.setText("");
                }
            } else if ("5".equals(taskLists.get(i).status)) {
                holder.tv_jiedian_status.setText("已确认");
                holder.tv_jiedian_status.setBackgroundColor(getResources().getColor(R.color.bg_complete));
                if (taskLists.get(i).confirm_time != null) {
                    holder.tv_jiedian_time.setText("确认时间:" + TimeTools.parseTimeYmd(taskLists.get(i).confirm_time));
                } else {
                    holder.tv_jiedian_time.setText("");
                }
            } else {
                holder.tv_jiedian_status.setText("");
                holder.tv_jiedian_time.setText("");
            }
            return view;
        }

    }

    /**
     * Static, so holders keep no reference to the activity.
     */
    static class ViewHolder {
        public TextView tv_jiedian_name;
        public TextView tv_project_name;
        public TextView tv_jiedian_status;
        public TextView tv_jiedian_time;
    }
}
