package com.mellania.ejianli.ui.designchange;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetExecutorBqqTasksInfo;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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
 * This fragment shows the current user's tasks for one project group as a paged list. Tasks
 * accumulate in tasks across load-more calls.
 */
public class MyTaskListFragment extends BaseFragment implements
        XListView.IXListViewListener {

    private View view;

    private XListView xlv_my_task_list;

    private int pageIndex;

    private int pageSize = 20;

    private List<GetExecutorBqqTasksInfo.Task> tasks = new ArrayList<GetExecutorBqqTasksInfo.Task>();

    private MyTaskListAdapter myTaskListAdapter;

    private String token;

    private String project_group_id;

    private String condition;

    /**
     * condition selects both the click routing and which row fields are shown. The values handled
     * are "1" to "5".
     */
    public MyTaskListFragment(String project_group_id, String condition) {

        this.project_group_id = project_group_id;
        this.condition = condition;
    }

    @Override
    public View initView() {

        view = createViewLoad(R.layout.fragment_my_task_list, 0, R.id.ll_content);
        // The order matters. The token must be read before getData sends it, and the list view
        // must be bound before listeners and pull settings are applied to it.
        fetchIntent();
        bindViews();
        bindListener();
        initDatas();
        getData();
        return view;
    }

    private void initDatas() {

        xlv_my_task_list.setPullLoadEnable(true);
        // Pull-to-refresh is disabled, so onRefresh is not reached through a pull gesture. Paging
        // happens only through load-more.
        xlv_my_task_list.setPullRefreshEnable(false);
    }

    private void fetchIntent() {

        // The stored token is sent as the Authorization header of every request. It is null when
        // nothing is stored under "token".
        token = ((String) SpUtils.getInstance(context).get("token", null));
    }

    private void getData() {

        String directory =  ConstantUtils.getExecutorBqqTasks;
        // The page number is derived from how many tasks are already loaded, so no separate
        // counter has to be kept in sync. The divisor is the literal 20, which matches pageSize,
        // so the two must change together. With 0 loaded tasks this gives page 1, and with 40 it
        // gives page 3.
        pageIndex = tasks.size() / 20 + 1;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("condition", condition);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");

        final HttpUtils http = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context, "正在加载");
        // The first page uses the fragment's own loading state. Later pages show the progress
        // dialog over the existing list. The dialog is created on every call but shown only in the
        // second case.
        if (pageIndex == 1) {

            loadStart();
        } else {

            dialog.show();
        }

        http.send(HttpRequest.HttpMethod.GET, directory, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {

                        loadSuccess();
                        if (dialog != null && dialog.isShowing()) {

                            dialog.dismiss();
                        }
                        ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                        // Both footer and header animations are stopped on failure, whichever one
                        // started the request.
                        xlv_my_task_list.stopLoadMore();
                        xlv_my_task_list.stopRefresh();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        Log.i("", responseInfo.result.toString());
                        // The loading state and dialog are cleared before parsing. A JSONException
                        // below is only printed, so the spinner never stays up after a bad
                        // response.
                        loadSuccess();

                        if (dialog != null && dialog.isShowing()) {

                            dialog.dismiss();
                        }

                        try {
                            JSONObject object = new JSONObject(
                                    responseInfo.result);
                            // getString throws if errcode or msg is absent. That lands in the
                            // catch below, and no toast is shown.
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            if (errcode.equals("200")) {

                                // msg holds the payload as a JSON string and is parsed a second
                                // time into the bean.
                                GetExecutorBqqTasksInfo getTaskStatusInfo = JsonUtils.ToGson(msg, GetExecutorBqqTasksInfo.class);
                                if (getTaskStatusInfo.tasks != null && getTaskStatusInfo.tasks.size() > 0) {


                                    tasks.addAll(getTaskStatusInfo.tasks);
                                    myTaskListAdapter.notifyDataSetChanged();
                                    // A page shorter than pageSize is treated as the last one, so
                                    // pull-to-load is switched off. A full page keeps it enabled
                                    // for the next request.
                                    if (getTaskStatusInfo.tasks.size() < pageSize) {

                                        xlv_my_task_list.stopLoadMore();
                                        xlv_my_task_list.setPullLoadFinish();
                                        xlv_my_task_list.setPullLoadEnable(false);
                                    } else {

                                        xlv_my_task_list.stopLoadMore();
                                        xlv_my_task_list.setPullLoadFinish();
                                    }
                                } else {
                                    if (pageIndex == 1) {

                                        // An empty list from the server shows the no-data state. A
                                        // null list shows the no-network state. Both apply only on
                                        // the first page; later pages just stop the load-more
                                        // footer.
                                        if (getTaskStatusInfo.tasks != null&&getTaskStatusInfo.tasks.size()==0) {

                                            loadNoData();
                                        } else {

                                            loadNonet();
                                        }

                                    } else {

                                        xlv_my_task_list.stopLoadMore();
                                    }
                                    ToastUtils.shortgmsg(context, "没有数据");
                                }

                                // totalRecorder is compared as a string with the loaded count, for
                                // example "40" against 40 loaded tasks. When they match, no
                                // further pages are requested.
                                if (("" + tasks.size()).equals(getTaskStatusInfo.totalRecorder)) {

                                    xlv_my_task_list.setPullLoadFinish();
                                }
                            } else {

                                // Any errcode other than "200" is reported as no data, and the
                                // list is left unchanged.
                                ToastUtils.shortgmsg(
                                        context, "没有数据");
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                });
    }

    private void bindListener() {

        xlv_my_task_list.setXListViewListener(this);
        xlv_my_task_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Conditions 1 to 3 route by is_main_task and item_seq. Condition 4 and condition
                // 5 each open a single fixed page. Any other condition ignores clicks.
                if (condition.equals("1") || condition.equals("2") || condition.equals("3")) {

                    // Click positions are offset by one from indices in tasks, so position - 1
                    // maps a click to its task. Every branch below relies on this offset.
                    if (tasks.get(position - 1).is_main_task
                            .equals("0")) {

                        if (tasks.get(position - 1).item_seq.equals("1")) {
                            //表示变更令
                            Intent intent = new Intent(context, ChangeTaskDetailActivity.class);
                            intent.putExtra("bqq_task_user_id", tasks.get(position - 1).bqq_task_user_id);
                            intent.putExtra("project_group_id", project_group_id);
                            intent.putExtra("bqq_main_task_id", tasks.get(position -
                                    1).bqq_main_task_id);
                            intent.putExtra("bqq_task_name", tasks.get(position -
                                    1).main_name + "--" + tasks.get(position - 1).task_name);
                            intent.putExtra("executor_level", tasks.get(position -
                                    1).executor_level);
                            intent.putExtra("look_all_task", true);
                            startActivity(intent);

                        } else if (tasks.get(position - 1).item_seq.equals("3")) {
                            //表示预算执行情况说明

                            String user_id = (String) SpUtils.getInstance(context).get("user_id", null);
                            // The budget execution page opens only when the stored user_id equals
                            // the task's executor_id. Otherwise the click does nothing. A user_id
                            // must be stored, since equals is called on it.
                            if (user_id.equals(tasks.get(position - 1).executor_id)) {

                                Intent intent = new Intent(context, BqqExcuteConditionDetailsActivity.class);
                                intent.putExtra("bqq_task_user_id", tasks.get(position - 1).bqq_task_user_id);
                                intent.putExtra("bqq_task_name", tasks.get(position - 1).main_name);
                                intent.putExtra("isEsxitLook", true);
                                startActivity(intent);
                            }
                        } else if (tasks.get(position - 1).item_seq.equals("4")) {
                            //表示预算执行子任务详情
                            Intent intent = new Intent(context, BqqBuilderUnitConstructCostChildTaskDetailsActivity.class);
                            intent.putExtra("bqq_task_user_id", tasks.get(position - 1).bqq_task_user_id);
                            intent.putExtra("bqq_task_name", tasks.get(position - 1).main_name + "--" + tasks.get(position - 1).task_name);
                            intent.putExtra("bqq_main_task_id", tasks.get(position - 1).bqq_main_task_id);
                            startActivity(intent);
                        } else if (tasks.get(position - 1).item_seq.equals("5")) {
                            //表示查看费用报审情况
                            Intent intent = new Intent(context, BqqConstructionUnitExcuteConditionDetailsActivity.class);
                            intent.putExtra("bqq_task_id", tasks.get(position - 1).bqq_task_id);
                            intent.putExtra("bqq_task_name", tasks.get(position - 1).main_name + "--" + tasks.get(position - 1).task_name);
                            intent.putExtra("bqq_main_task_id", tasks.get(position - 1).bqq_main_task_id);
                            startActivity(intent);
                        } else if (tasks.get(position - 1).item_seq.equals("6")) {
                            //表示费用检查记录
                            Intent intent = new Intent(context, BqqConstructionUnitCostCheckDetailsActivity.class);
                            intent.putExtra("bqq_task_id", tasks.get(position - 1).bqq_task_id);
                            intent.putExtra("bqq_task_name", tasks.get(position - 1).main_name + "--" + tasks.get(position - 1).task_name);
                            intent.putExtra("bqq_main_task_id", tasks.get(position - 1).bqq_main_task_id);
                            startActivity(intent);
                        } else if (tasks.get(position - 1).item_seq.equals("7")) {

                            // Step 7 tasks whose task_status is "0" show a toast instead of
                            // opening the page.
                            if (tasks.get(position - 1).task_status.equals("0")) {

                                ToastUtils.shortgmsg(context, "该步骤还没有开始");
                            } else {

                                Intent intent = new Intent(context, BqqPerfectDataActivity.class);
                                intent.putExtra("bqq_task_id", tasks.get(position - 1).bqq_task_id);
                                startActivity(intent);
                            }
                        }
                    } else {

                        // Main tasks open the main-task page keyed by bqq_main_task_user_id rather
                        // than bqq_task_id.
                        Intent intent = new Intent(context, MainTaskExceptTaskDetailActivity.class);
                        intent.putExtra("bqq_main_task_user_id", tasks.get(position - 1).bqq_main_task_user_id);
                        startActivity(intent);
                    }
                } else if (condition.equals("4")) {
                    //表示建设单位
                    Intent intent = new Intent(context, BqqBuilderUnitConstructCostDeclareActivity.class);
                    intent.putExtra("isDeclared", false);
                    intent.putExtra("bqq_task_id", tasks.get(position - 1).bqq_task_id);
                    intent.putExtra("bqq_task_name", tasks.get(position - 1).main_name + "--" + tasks.get(position - 1).task_name);
                    intent.putExtra("isMyTask", true);
                    intent.putExtra("bqq_main_task_id", tasks.get(position - 1).bqq_main_task_id);
                    startActivity(intent);
                } else if (condition.equals("5")) {
                    //表示变更令详情
                    Intent intent = new Intent(context, ChangeDetailsActivity.class);
                    intent.putExtra("bqq_task_user_id", tasks.get(position - 1).bqq_task_user_id);
                    intent.putExtra("project_group_id", project_group_id);
                    intent.putExtra("bqq_main_task_id", tasks.get(position -
                            1).bqq_main_task_id);
                    intent.putExtra("bqq_task_name", tasks.get(position -
                            1).main_name + "--" + tasks.get(position - 1).task_name);
                    startActivity(intent);
                }
            }
        });
    }

    private void bindViews() {

        xlv_my_task_list = (XListView) view.findViewById(R.id.xlv_my_task_list);
        myTaskListAdapter = new MyTaskListAdapter();
        xlv_my_task_list.setAdapter(myTaskListAdapter);
    }

    /**
     * This adapter reads directly from tasks. Every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private class MyTaskListAdapter extends BaseAdapter {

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

            // Item ids are not used, so every row reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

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
            // For condition 5 the status text and colour are not set in this method. A task_status
            // outside 0 to 3 also leaves them unchanged.
            if (!condition.equals("5")) {

                if (tasks.get(position).task_status.equals("0")) {

                    holder.tv_status.setText("未开始");
                    holder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_gray));
                } else if (tasks.get(position).task_status.equals("1")) {

                    holder.tv_status.setText("进行中");
                    holder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_green_change));
                } else if (tasks.get(position).task_status.equals("2")) {

                    holder.tv_status.setText("已完成");
                    holder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_blue));
                } else if (tasks.get(position).task_status.equals("3")) {

                    holder.tv_status.setText("已停止");
                    holder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_gray));
                }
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

            // Conditions 4 and 5 show no time. The others choose the label and date by is_finish.
            // Both "0" and "2" show except_time.
            if (condition.equals("4") || condition.equals("5")) {

                holder.tv_time_desc.setText("");
                holder.tv_time.setText("");
            } else {
                holder.tv_time.setText("");
                if (tasks.get(position).is_finish.equals("0")) {
                    //表示正在进行中
                    holder.tv_time_desc.setText("预计完成时间:");
                    if (tasks.get(position).except_time != null) {

                        // substring(0, 11) keeps the first 11 characters of the formatted time.
                        // The formatted string must be at least that long, or this throws
                        // StringIndexOutOfBoundsException.
                        holder.tv_time.setText(TimeTools.parseTimeBar(tasks.get(position).except_time).substring(0, 11));
                    }
                } else if (tasks.get(position).is_finish.equals("1")) {
                    //表示已完成
                    holder.tv_time_desc.setText("完成时间:");
                    if (tasks.get(position).finish_time != null) {

                        holder.tv_time.setText(TimeTools.parseTimeBar(tasks.get(position).finish_time).substring(0, 11));
                    }
                } else if (tasks.get(position).is_finish.equals("2")) {
                    //表示超时完成
                    holder.tv_time_desc.setText("预计完成时间:");
                    if (tasks.get(position).except_time != null) {

                        holder.tv_time.setText(TimeTools.parseTimeBar(tasks.get(position).except_time).substring(0, 11));
                    }
                } else {

                    holder.tv_time_desc.setText("");
                    holder.tv_time.setText("");
                }
            }

            // The people field depends on condition. For 4 it is hidden and blanked. For 5 it
            // shows sponsor_name under its own label. Otherwise it shows the assigner's name, or
            // is blanked when there is no assigner.
            if (condition.equals("4")) {

                holder.tv_execute_name.setVisibility(View.GONE);
                holder.tv_execute_name.setText("");
                holder.tv_people_desc.setText("");
            } else if (condition.equals("5")) {

                holder.tv_execute_name.setVisibility(View.VISIBLE);
                holder.tv_execute_name.setText(tasks.get(position).sponsor_name);
                holder.tv_people_desc.setText("发起人:");
            } else {

                holder.tv_people_desc.setText("分配人:");
                holder.tv_execute_name.setVisibility(View.VISIBLE);
                if (tasks.get(position).assigner != null) {

                    holder.tv_execute_name.setText(tasks.get(position).assigner.user_name);
                } else {

                    holder.tv_execute_name.setText("");
                }
            }
            return convertView;
        }

    }

    /**
     * The holder caches row views so that recycled rows skip findViewById. Every field is
     * reassigned on each bind except where a condition leaves it unchanged.
     */
    static class ViewHolder {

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

    @Override
    public void onRefresh() {


    }

    @Override
    public void onLoadMore() {

        // Each load-more request asks for the page after the tasks already held.
        getData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Clearing the list makes getData compute pageIndex 1 again, so a reload starts from the
        // first page with the full-page loading state.
        tasks.clear();
        getData();
    }
}
