package com.mellania.ejianli.ui.dailymanager.commission;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetBQQTaskLists;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.designchange.BqqBuilderUnitConstructCostChildTaskDetailsActivity;
import com.mellania.ejianli.ui.designchange.BqqBuilderUnitConstructCostDeclareActivity;
import com.mellania.ejianli.ui.designchange.BqqConstructionUnitCostCheckDetailsActivity;
import com.mellania.ejianli.ui.designchange.BqqConstructionUnitExcuteConditionDetailsActivity;
import com.mellania.ejianli.ui.designchange.BqqExcuteConditionDetailsActivity;
import com.mellania.ejianli.ui.designchange.BqqPerfectDataActivity;
import com.mellania.ejianli.ui.designchange.ChangeDetailsActivity;
import com.mellania.ejianli.ui.designchange.ChangeTaskDetailActivity;
import com.mellania.ejianli.ui.designchange.MainTaskExceptTaskDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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
 * Paged list of design-change tasks for the current project group. Each row opens the screen that
 * matches its condition and step.
 */
public class CommissionDesignChangeFragment extends BaseFragment {

    private View        view;
    private XListView   xlv_bqqtask;
    /**
     * Pages are 1-based. Page 1 means the response replaces the list, and any higher page means it
     * is appended.
     */
    private int         pageIndex = 1;
    private int         pageSize  = 20;

    private List<GetBQQTaskLists.TaskInfo> tasks = new ArrayList<GetBQQTaskLists.TaskInfo>();
    /**
     * This holds the last successful response. Load-more reads its totalRecorder and curPage.
     */
    private GetBQQTaskLists     getBQQTaskLists;
    private DesignChangeAdapter designChangeAdapter;
    private String project_group_id;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
        // The group id is read before the views are bound. bindViews must run before bindListener,
        // because the listeners are set on the list it looks up.
        fetchIntent();
        bindViews();
        bindListener();
        getData();
        return view;
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reloading starts again from page 1, so the response replaces the list.
        pageIndex = 1;
        getData();
    }

    private void bindListener() {
        xlv_bqqtask.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh starts again from page 1, so the response replaces the list.
                pageIndex = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Load more only while the server's total exceeds what is held. The next page is
                // taken from the last response's curPage + 1 rather than the local counter, so a
                // failed request does not skip a page.
                if (getBQQTaskLists == null) {
                    xlv_bqqtask.stopLoadMore();
                    return;
                }
                if (getBQQTaskLists.totalRecorder > tasks.size()) {
                    pageIndex = getBQQTaskLists.curPage + 1;
                    getData();
                }
            }
        });
        xlv_bqqtask.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Rows are offset by one from the data: the list puts one row ahead of the tasks,
                // so the task index is always position - 1. Condition "1" is routed by
                // is_main_task and item_seq, "4" opens the declaration screen, "5" opens the
                // change details, and any other condition ignores the click.
                if ("1".equals(tasks.get(position - 1).condition)) {
                    if (tasks.get(position - 1).is_main_task.equals("0")) {// 步骤任务
                        if (tasks.get(position - 1).item_seq.equals("1")) {// 查看任务
                            Intent intent = new Intent(context, ChangeTaskDetailActivity.class);
                            intent.putExtra("bqq_task_user_id", tasks.get(position - 1).bqq_task_user_id);
                            intent.putExtra("project_group_id", project_group_id);
                            intent.putExtra("bqq_main_task_id", tasks.get(position - 1).bqq_main_task_id);
                            intent.putExtra("bqq_task_name",
                                    tasks.get(position - 1).main_name + "--" + tasks.get(position - 1).task_name);
                            intent.putExtra("executor_level", tasks.get(position - 1).executor_level);
                            // The flag marks entry from the task table, which may view all child
                            // tasks.
                            intent.putExtra("look_all_task", true);// 区别于从任务列表进入的，从任务表进入可以查看所有的子任务
                            startActivity(intent);

                        } else if (tasks.get(position - 1).item_seq.equals("3")) {
                                   // This step opens only when the signed-in user is the task's
                                   // executor. For anyone else the click does nothing.
                                   String user_id = (String) SpUtils.getInstance(context).get("user_id", null);
                            if (user_id.equals(tasks.get(position - 1).executor_id)) {// 执行条件
                                Intent intent = new Intent(context, BqqExcuteConditionDetailsActivity.class);
                                intent.putExtra("bqq_task_user_id", tasks.get(position - 1).bqq_task_user_id);
                                intent.putExtra("bqq_task_name", tasks.get(position - 1).main_name);
                                intent.putExtra("bqq_main_task_id", tasks.get(position - 1).bqq_main_task_id);
                                intent.putExtra("isEsxitLook", true);
                                startActivity(intent);
                            }
                        } else if (tasks.get(position - 1).item_seq.equals("4")) {
                            Intent intent = new Intent(context, BqqBuilderUnitConstructCostChildTaskDetailsActivity.class);
                            intent.putExtra("bqq_task_user_id", tasks.get(position - 1).bqq_task_user_id);
                            intent.putExtra("bqq_task_name",
                                    tasks.get(position - 1).main_name + "--" + tasks.get(position - 1).task_name);
                            intent.putExtra("bqq_main_task_id", tasks.get(position - 1).bqq_main_task_id);
                            startActivity(intent);
                        } else if (tasks.get(position - 1).item_seq.equals("5")) {
                                   Intent intent = new Intent(context, BqqConstructionUnitExcuteConditionDetailsActivity.class);
                            intent.putExtra("bqq_task_id", tasks.get(position - 1).bqq_task_id);
                            intent.putExtra("bqq_task_name", tasks.get(position - 1).main_name + "--" + tasks.get(position - 1).task_name);
                            intent.putExtra("bqq_main_task_id", tasks.get(position - 1).bqq_main_task_id);
                            startActivity(intent);// 查看执行条件
                        } else if (tasks.get(position - 1).item_seq.equals("6")) {
                                   Intent intent = new Intent(context, BqqConstructionUnitCostCheckDetailsActivity.class);
                            intent.putExtra("bqq_task_id", tasks.get(position - 1).bqq_task_id);
                            intent.putExtra("bqq_task_name", tasks.get(position - 1).main_name + "--" + tasks.get(position - 1).task_name);
                            intent.putExtra("bqq_main_task_id", tasks.get(position - 1).bqq_main_task_id);
                            startActivity(intent);
                        } else if (tasks.get(position - 1).item_seq.equals("7")) {
                                   // A task_status of "0" means the step has not started, so a
                                   // toast is shown instead of opening the data screen.
                                   if (tasks.get(position - 1).task_status.equals("0")) {// 等于0说明还没开始,当前步骤还没有开始
                                       ToastUtils.shortgmsg(context, "该步骤还没有开始");
                                   } else {
                                       Intent intent = new Intent(context, BqqPerfectDataActivity.class);
                                       intent.putExtra("bqq_task_id", tasks.get(position - 1).bqq_task_id);
                                       startActivity(intent);
                                   }
                        }
                    } else { // 不在任务内容里面的任务，是主任务
                        Intent intent = new Intent(context, MainTaskExceptTaskDetailActivity.class);
                        intent.putExtra("bqq_main_task_user_id", tasks.get(position - 1).bqq_main_task_user_id);
                        startActivity(intent);
                    }
                } else if ("4".equals(tasks.get(position - 1).condition)) {// 跳转至申报界面
                    Intent intent = new Intent(context, BqqBuilderUnitConstructCostDeclareActivity.class);
                    intent.putExtra("isDeclared", false);
                    intent.putExtra("bqq_task_id", tasks.get(position - 1).bqq_task_id);
                    intent.putExtra("bqq_task_name", tasks.get(position - 1).main_name+"--"+tasks.get(position - 1).task_name);
                    intent.putExtra("isMyTask", true);
                    intent.putExtra("bqq_main_task_id", tasks.get(position - 1).bqq_main_task_id);
                    startActivity(intent);
                }else if ("5".equals(tasks.get(position - 1).condition)) {
                    Intent intent = new Intent(context, ChangeDetailsActivity.class);
                    intent.putExtra("bqq_task_user_id", tasks.get(position - 1).bqq_task_user_id);
                    intent.putExtra("project_group_id", project_group_id);
                    intent.putExtra("bqq_main_task_id", tasks.get(position - 1).bqq_main_task_id);
                    intent.putExtra("bqq_task_name", tasks.get(position - 1).main_name+"--"+tasks.get(position - 1).task_name);
                    startActivity(intent);
                }

            }
        });
    }

    private void getData() {
        // The group id is read from preferences again on every request. This local copy shadows
        // the field, which is read once in fetchIntent and only passed on to the detail screens.
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        // The stored token is sent as the Authorization header on each request.
        String token = (String) SpUtils.getInstance(context).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        String url = ConstantUtils.getBQQTaskLists;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);

        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        final Dialog dialog = Util.createProgressDialog(context, "正在加载");
        // Page 1 uses the fragment's full-screen loading state, and later pages use a dialog over
        // the list. A new dialog is made for each request and dismissed in both callbacks.
        if (pageIndex == 1) {
            loadStart();
        } else {
            dialog.show();
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                loadSuccess();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // Only errcode "200" updates the list. Any other code leaves the list
                    // unchanged and shows no message, but still stops the refresh and load-more
                    // indicators below.
                    if (errcode.equals("200")) {

                        getBQQTaskLists = JsonUtils.ToGson(msg, GetBQQTaskLists.class);
                        if (getBQQTaskLists.tasks != null && getBQQTaskLists.tasks.size() > 0) {
                            if (pageIndex == 1) {
                                // Page 1 replaces the whole list with the response and sets a
                                // fresh adapter. Refresh and reload therefore never keep rows from
                                // an earlier fetch.
                                tasks = getBQQTaskLists.tasks;
                                designChangeAdapter = new DesignChangeAdapter();
                                xlv_bqqtask.setAdapter(designChangeAdapter);
                            } else {// 加载更多
                                // Later pages are appended as they come, with no check for rows
                                // already held.
                                tasks.addAll(getBQQTaskLists.tasks);
                                designChangeAdapter.notifyDataSetChanged();
                            }

                            // Pull-to-load stays enabled only while records remain. For example,
                            // with totalRecorder 45 and pageSize 20, it stays on after 20 and 40
                            // rows and goes off after 45.
                            if (tasks.size() < getBQQTaskLists.totalRecorder) {
                                xlv_bqqtask.setPullLoadFinish();
                                xlv_bqqtask.setPullLoadEnable(true);
                            } else {
                                xlv_bqqtask.setPullLoadFinish();
                            }

                        } else {// 没有数据
                            // On page 1, an empty list shows the no-data state, while a missing
                            // list shows the no-network state. On later pages an empty result only
                            // ends the load-more.
                            if (pageIndex == 1) {
                                if (getBQQTaskLists.tasks != null && getBQQTaskLists.tasks.size() == 0) {
                                    loadNoData();
                                } else {
                                    loadNonet();
                                }
                            } else {
                                xlv_bqqtask.stopLoadMore();
                            }
                        }
                        if (("" + tasks.size()).equals(getBQQTaskLists.totalRecorder)) {
                            xlv_bqqtask.setPullLoadFinish();
                        }

                    }

                    // This runs for every parsed response, so the pull indicators never stay
                    // spinning after a reply.
                    xlv_bqqtask.stopLoadMore();
                    xlv_bqqtask.stopRefresh();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", msg.toString());
                // This clears the full-screen loading state on failure as well, so the rows
                // already shown stay visible behind the toast.
                loadSuccess();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                xlv_bqqtask.stopLoadMore();
                xlv_bqqtask.stopRefresh();
            }
        });

    }


    private void bindViews() {
        xlv_bqqtask = (XListView) view.findViewById(R.id.xlv_base);
    }
    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
    }

    /**
     * Every method reads the fragment's tasks field at call time. Replacing that list is therefore
     * seen on the next redraw.
     */
    private class DesignChangeAdapter extends BaseAdapter {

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

            // Views found on first inflate are cached in the tag, so recycled rows skip the
            // lookups.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_my_task_list, null);
                holder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                holder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
                holder.tv_task_type = (TextView) convertView.findViewById(R.id.tv_task_type);
                holder.tv_step_name = (TextView) convertView.findViewById(R.id.tv_step_name);
                holder.tv_execute_name = (TextView) convertView.findViewById(R.id.tv_execute_name);
                holder.tv_time_desc = (TextView) convertView.findViewById(R.id.tv_time_desc);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_people_desc = (TextView) convertView.findViewById(R.id.tv_people_desc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_unit_name.setText(tasks.get(position).project_names);
            if ("0".equals(tasks.get(position).task_status)) {
                holder.tv_status.setText("未开始");
                holder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_gray));
            } else if ("1".equals(tasks.get(position).task_status)) {
                holder.tv_status.setText("进行中");
                holder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_green_change));
            } else if ("2".equals(tasks.get(position).task_status)) {
                holder.tv_status.setText("已完成");
                holder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_blue));
            } else if ("3".equals(tasks.get(position).task_status)) {
                holder.tv_status.setText("已停止");
                holder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_gray));
            } else {
                // A status outside 0 to 3 shows no label.
                holder.tv_status.setText("");
            }
            holder.tv_task_name.setText(tasks.get(position).main_name);
            if (tasks.get(position).type.equals("1")) {
                holder.tv_task_type.setText("变更");
            } else if (tasks.get(position).type.equals("2")) {
                holder.tv_task_type.setText("洽商");
            } else if (tasks.get(position).type.equals("3")) {
                holder.tv_task_type.setText("签证");
            }
            holder.tv_step_name.setText(tasks.get(position).task_name);
            if (tasks.get(position).assigner != null) {
                holder.tv_execute_name.setText(tasks.get(position).assigner.user_name);
            }

            // Declaration ("4") and change ("5") rows show no time at all.
            if ("4".equals(tasks.get(position).condition) || "5".equals(tasks.get(position).condition)) {
                holder.tv_time_desc.setText("");
                holder.tv_time.setText("");
            } else {
                if ("0".equals(tasks.get(position).is_finish)) { // 未完成
                    holder.tv_time_desc.setText("预计完成时间:");
                    if (tasks.get(position).except_time != null) {
                        // This keeps the first 11 characters of the formatted time. The formatted
                        // string must be at least 11 characters long, or substring throws.
                        holder.tv_time.setText(TimeTools.parseTimeBar(tasks.get(position).except_time).substring(0, 11));
                    }

                } else if ("1".equals(tasks.get(position).is_finish)) { // 已完成   0:未完成 1:已完成 2:部分执行
                    holder.tv_time_desc.setText("完成时间:");
                    if (tasks.get(position).finish_time != null) {
                        holder.tv_time.setText(TimeTools.parseTimeBar(tasks.get(position).finish_time).substring(0, 11));
                    }
                } else if ("2".equals(tasks.get(position).is_finish)) { // 部分执行  0:未完成 1:已完成 2:部分执行
                    holder.tv_time_desc.setText("预计完成时间:");
                    if (tasks.get(position).except_time != null) {
                        holder.tv_time.setText(TimeTools.parseTimeBar(tasks.get(position).except_time).substring(0, 11));
                    }
                } else {
                    holder.tv_time_desc.setText("");
                    holder.tv_time.setText("");
                }
            }
            
            // Rows are recycled, so each branch sets both the visibility and the text of the
            // person fields. This keeps a reused row from showing an earlier task's person.
            // Condition "4" hides the name, "5" shows the sponsor and the rest show the assigner.
            if("4".equals(tasks.get(position).condition)){
                holder.tv_execute_name.setVisibility(View.GONE);
                holder.tv_execute_name.setText("");
                holder.tv_people_desc.setText("");
            }else if ("5".equals(tasks.get(position).condition)) {
                holder.tv_execute_name.setVisibility(View.VISIBLE);
                holder.tv_execute_name.setText(tasks.get(position).sponsor_name);
                holder.tv_people_desc.setText("发起人:");
            }else{
                holder.tv_people_desc.setText("分配人:");
                holder.tv_execute_name.setVisibility(View.VISIBLE);
                if (tasks.get(position).assigner != null) {
                    holder.tv_execute_name.setText(tasks.get(position).assigner.user_name);
                }else{
                    holder.tv_execute_name.setText("");
                }
            }
            return convertView;
        }

        class ViewHolder {
            public TextView tv_unit_name;
            public TextView tv_status;
            public TextView tv_task_name;
            public TextView tv_task_type;
            public TextView tv_step_name;
            public TextView tv_execute_name;
            public TextView tv_time_desc;
            public TextView tv_time;
            public TextView tv_people_desc;
        }

    }

}
