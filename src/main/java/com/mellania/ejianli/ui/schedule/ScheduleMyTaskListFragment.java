package com.mellania.ejianli.ui.schedule;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSmFileTask;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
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
 * 说明：进度管理我的任务页
 */
public class ScheduleMyTaskListFragment extends BaseFragment {

    private int rang;

    private int type;

    private int status;

    private View view;

    private boolean isFirst = true;// 是否是第一次进来

    private String token;// 身份识别

    private String file_type;

    private String file_id;// 文件ID

    private String sm_id;

    private String project_group_id;

    private XListView xlv_schedle_my_tasks;

    private List<GetSmFileTask.Task> tasks = new ArrayList<GetSmFileTask.Task>();

    private MyTaskAdapter myTaskAdapter;

    private final int EXECUTE_TASK = 1;// 执行任务

    private boolean isVisibleToUser = false;

    private int mFileModule;

    @Override
    public View initView() {
        // These steps must run in this order. bindViews needs view, bindListener and initDatas
        // need the list found by bindViews, and getData later relies on the fields read by
        // fetchIntent.
        view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
        fetchIntent();
        bindViews();
        bindListener();
        initDatas();
        return view;
    }

    private void bindListener() {
        xlv_schedle_my_tasks.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // The list is emptied first so a pull-to-refresh rebuilds it from the response
                // alone.
                tasks.clear();
                if (myTaskAdapter != null) {
                    myTaskAdapter.notifyDataSetChanged();
                }
                getData();
            }

            @Override
            public void onLoadMore() {
            }
        });

        xlv_schedle_my_tasks.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ExecuteScheduleActivity.class);// 执行页
                // List positions run one ahead of the tasks index, so position 1 maps to
                // tasks.get(0); the same offset applies to every lookup in this handler.
                intent.putExtra("sm_task_id", tasks.get(position - 1).sm_task_id);
                intent.putExtra("rang", rang);
                intent.putExtra("type", type);
                intent.putExtra("status", status);
                intent.putExtra("sm_task_user_id", tasks.get(position - 1).sm_task_user_id);
                intent.putExtra("file_module", mFileModule);// 传文档模块类型
                intent.putExtra("file_name", tasks.get(position - 1).file_name);// 进度计划的名称
                startActivityForResult(intent, EXECUTE_TASK);// 提交成功后，就刷新
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of RESULT_OK from the execute page triggers a refresh.
        if (resultCode == Activity.RESULT_OK && requestCode == EXECUTE_TASK) {
            getData();// 刷新数据
        }
    }

    private void initDatas() {
        // All tasks arrive in one response, which is why onLoadMore does nothing.
        xlv_schedle_my_tasks.setPullLoadEnable(false);// 不允许加载更多
        xlv_schedle_my_tasks.setPullRefreshEnable(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including the first display and the return from the execute
        // page. After a successful submit, onActivityResult also fetches, so two requests can go
        // out.
        getData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        tasks.clear();
        getData();
    }

    // 请求数据
    private void getData() {
        String url = ConstantUtils.getSmFileTask;
        HttpUtils xUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("rang", rang + "");
        // With no file_type argument, this sends the text "null", because string concatenation
        // turns null into "null".
        params.addQueryStringParameter("file_type", file_type + "");
        params.addQueryStringParameter("type", type + "");
        params.addQueryStringParameter("status", status + "");
        params.addQueryStringParameter("file_module", mFileModule + "");
        // file_id and sm_id are sent only when the arguments carry them.
        if (file_id != null) {
            params.addQueryStringParameter("file_id", file_id);
        }
        if (sm_id != null) {
            params.addQueryStringParameter("sm_id", sm_id);
        }
        // project_group_id is added whether or not it was found in SpUtils.
        params.addQueryStringParameter("project_group_id", project_group_id);

        // The content state is set before the request is sent. The callbacks then switch it to
        // no-data or no-network where needed.
        loadSuccess();
        xUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result.toString());

                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    // errcode is compared as text. Only "200" is parsed, and then msg holds the
                    // GetSmFileTask JSON. Any other code shows the no-network state.
                    if (errcode.equals("200")) {
                        GetSmFileTask data = JsonUtils.ToGson(msg, GetSmFileTask.class);
                        // A reply without a task list counts as no tasks.
                        if (data.tasks == null) {
                            data.tasks = new ArrayList<>();
                        }
                        // The parent fragment's type must match type and status. For type 1, the
                        // four assigned statuses go to MyAssignedFragment and any other status
                        // goes to MyExecuteFragment. Type 2 goes to AllTaskFragment. A mismatched
                        // parent throws ClassCastException.
                        if (type == 1) {
                            if (status == MyAssignedFragment.NUMTYPE.TOBE_EXECUTED
                                    || status == MyAssignedFragment.NUMTYPE.TOBE_CONFIRM
                                    || status == MyAssignedFragment.NUMTYPE.HAS_CONFIRMED
                                    || status == MyAssignedFragment.NUMTYPE.REJECTED) {
                                // 待执行、待确认、已确认、已驳回任务
                                ((MyAssignedFragment) getParentFragment()).changeTitleNum(data.tasks.size() + "", status);
                            } else {// 进度管理 我执行的任务页
                                UtilLog.e("tag", "status--" + status);
                                ((MyExecuteFragment) getParentFragment()).changeTitleNum(data.tasks.size() + "", status);
                            }
                        } else if (type == 2) {
                            ((AllTaskFragment) getParentFragment()).changeTitleNum(data.tasks.size() + "", status);
                        }

                        // An empty or missing task list shows the no-data state. The tasks list
                        // and the current adapter are left as they were.
                        if (null != data.tasks && data.tasks.size() > 0) {
                            tasks.clear();
                            // The adapter reads the tasks field directly, so after this
                            // reassignment a new adapter is built and set on the list to show the
                            // new list.
                            tasks = data.tasks;
                            myTaskAdapter = new MyTaskAdapter();
                            xlv_schedle_my_tasks.setAdapter(myTaskAdapter);
                            xlv_schedle_my_tasks.stopRefresh();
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
            public void onFailure(HttpException error, String msg) {
                Log.i("getSmFileTask", msg.toString());
                loadNonet();
            }
        });
    }

    private void fetchIntent() {
        // token and project_group_id come from SpUtils. Everything else comes from the arguments,
        // which must be set. Missing int arguments read as 0.
        token = SpUtils.getInstance(context).get("token", null);
        rang = getArguments().getInt("rang");
        type = getArguments().getInt("type");
        status = getArguments().getInt("status");
        file_type = getArguments().getString("file_type");
        file_id = getArguments().getString("file_id");
        sm_id = getArguments().getString("sm_id");
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        mFileModule = getArguments().getInt("file_module");
        Log.i("rang", rang + "--" + type + "-" + status + "===   " + mFileModule);

    }

    private void bindViews() {
        xlv_schedle_my_tasks = (XListView) view.findViewById(R.id.xlv_base);
    }

    /**
     * This caches a row's child views so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        public TextView tv_note_name;
        public TextView tv_task_name;
        public TextView tv_start_time;
        public TextView tv_end_time;
        public TextView tv_assigner_name;
        public TextView tv_task_status;
        public TextView tv_plan_status;
        public TextView tv_plan_name;
        public TextView tv_end_time_desc;
        public View ll_node_info;

    }

    /**
     * The adapter reads the fragment's tasks field on every call rather than holding its own copy.
     */
    private class MyTaskAdapter extends BaseAdapter {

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
            // Every row reports id 0. The click handler uses position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_schedule_my_task, null);
                holder.tv_note_name = (TextView) convertView.findViewById(R.id.tv_note_name);
                holder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
                holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
                holder.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
                holder.tv_assigner_name = (TextView) convertView.findViewById(R.id.tv_assigner_name);
                holder.tv_task_status = (TextView) convertView.findViewById(R.id.tv_task_status);
                holder.tv_plan_status = (TextView) convertView.findViewById(R.id.tv_plan_status);
                holder.tv_plan_name = (TextView) convertView.findViewById(R.id.tv_plan_name);
                holder.tv_end_time_desc = (TextView) convertView.findViewById(R.id.tv_end_time_desc);
                holder.ll_node_info = convertView.findViewById(R.id.ll_node_info);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_note_name.setText(tasks.get(position).node_name);
            holder.tv_task_name.setText(tasks.get(position).task_name);
            holder.tv_plan_name.setText(tasks.get(position).file_name);

            // An is_private of "1" shows a green shared tag and "0" shows a red internal tag. Any
            // other value, including null, hides the tag but keeps its space.
            if ((null != tasks.get(position).is_private) && tasks.get(position).is_private.equals("1")) {
                holder.tv_plan_status.setText("[共享]");
                holder.tv_plan_status.setTextColor(getResources().getColor(R.color.font_green));
                holder.tv_plan_status.setVisibility(View.VISIBLE);
            } else if ((null != tasks.get(position).is_private) && tasks.get(position).is_private.equals("0")) {
                holder.tv_plan_status.setText("[内控]");
                holder.tv_plan_status.setTextColor(getResources().getColor(R.color.font_red));
                holder.tv_plan_status.setVisibility(View.VISIBLE);
            } else {
                holder.tv_plan_status.setVisibility(View.INVISIBLE);
            }
            if (tasks.get(position).expect_start_time != null) {
                holder.tv_start_time.setText(TimeTools.parseTime(tasks.get(position).expect_start_time,
                        TimeTools.BAR_YMD));
            }
            // When an actual end time exists, it takes precedence over the expected end time, and
            // the label changes to match.
            if (!StringUtil.isNullOrEmpty(tasks.get(position).actual_end_time)) {
                holder.tv_end_time_desc.setText("完成时间:");
                holder.tv_end_time.setText(TimeTools.parseTime(tasks.get(position).actual_end_time, TimeTools.BAR_YMD));
            } else if (!StringUtil.isNullOrEmpty(tasks.get(position).expect_end_time)) {
                holder.tv_end_time_desc.setText("预计完成时间:");
                holder.tv_end_time.setText(TimeTools.parseTime(tasks.get(position).expect_end_time, TimeTools.BAR_YMD));
            }
            holder.tv_assigner_name.setText(tasks.get(position).assign_user_name);

            // 任务状态
            if (status == 7) {
                holder.tv_task_status.setVisibility(View.VISIBLE);
                if (tasks.get(position).status.equals("1") || tasks.get(position).status.equals("2")) {
                    holder.tv_task_status.setText("待执行");
                    holder.tv_task_status.setTextColor(getResources().getColor(R.color.orange));
                } else if (tasks.get(position).status.equals("3")) {
                    holder.tv_task_status.setText("待确认");
                    holder.tv_task_status.setTextColor(getResources().getColor(R.color.bg_blue_light));// 较浅的蓝色
                } else if (tasks.get(position).status.equals("4")) {
                    holder.tv_task_status.setText("已确认");
                } else if (tasks.get(position).status.equals("5")) {
                    holder.tv_task_status.setText("已驳回");
                    holder.tv_task_status.setTextColor(getResources().getColor(R.color.font_red));
                } else {
                    holder.tv_task_status.setText("");
                }
            } else {
                holder.tv_task_status.setVisibility(View.GONE);
            }
            // 判断是否在进度节点下
            if (TextUtils.isEmpty(tasks.get(position).node_name)) {
                holder.ll_node_info.setVisibility(View.GONE);
            } else {
                holder.ll_node_info.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

    }
}
