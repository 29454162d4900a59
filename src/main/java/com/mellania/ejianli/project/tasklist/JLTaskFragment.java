package com.mellania.ejianli.project.tasklist;

import android.content.Intent;
import android.graphics.Color;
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
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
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
 * One page of the task search list for a project, filtered by the condition string and
 * task_belong. Pages start at 1 and are appended as the user pulls to load more.
 */
public class JLTaskFragment extends BaseFragment implements XListView.IXListViewListener {
    View view;
    private XListView xListView;
    private int pageIndex = 1;
    private int pageSize = 20;
    private int totalPage = 0;
    private List<SearchTaskInfo.TasksEntity> tasks = new ArrayList<>();
    /**
     * Sent to the server as-is; -1 is the value used when no belonging is given.
     */
    private int task_belong = -1;
    private SearchTaskListAdapter searchTaskListAdapter;
    private String condition, projectId, user_id;


    public JLTaskFragment(String conditionStr, String id, int task_belong) {
        this.condition = conditionStr;
        this.projectId = id;
        this.task_belong = task_belong;
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
        bindViews();
        bindListener();
        return view;
    }

    private void bindViews() {
        xListView = (XListView) view.findViewById(R.id.xlv_base);
    }


    private void bindListener() {
        user_id = SpUtils.getInstance(context).getString("user_id", "");
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions are offset by one from tasks. Position 0 is ignored, and position n
                // opens tasks[n - 1].
                if (position >= 1) {
                    Intent intent = new Intent(context, TaskDetail.class);
                    intent.putExtra("riskId", "" + tasks.get(position - 1).getProject_task_id());
                    intent.putExtra("name", tasks.get(position - 1).getName());
                    startActivity(intent);
                }
            }
        });

        // Refresh and load-more both end in getDatas(). pageIndex decides whether the result
        // replaces the list or is appended to it.
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
    }

    @Override
    public void initData() {
        super.initData();
        pageIndex = 1;
        // The last page turns load-more off, so every restart from page 1 has to turn it back on.
        xListView.setPullLoadEnable(true);
        getDatas();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        pageIndex = 1;
        getDatas();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // Re-enabled here because reaching the last page earlier switched load-more off.
        xListView.setPullLoadEnable(true);
        getDatas();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request. If that page comes back empty, onSuccess steps it back
        // again.
        pageIndex++;
        getDatas();
    }


    /**
     * Builds the query from the current pageIndex, pageSize, condition and task_belong, and sends
     * the token as the Authorization header.
     */
    private void getDatas() {
        String getPhoneTasksBySearch = ConstantUtils.getPhoneTasksBySearch;
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        UtilLog.e("tag","projectId"+  projectId);
        params.addQueryStringParameter("project_id", projectId);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        params.addQueryStringParameter("condition", "" + condition);
        params.addQueryStringParameter("task_belong", "" + task_belong);
        utils.send(HttpRequest.HttpMethod.GET, getPhoneTasksBySearch, params, new RequestCallBack<String>() {
            public void onStart() {
                super.onStart();
                // Only the first page-1 request shows the full loading state. Later refreshes rely
                // on the list's own pull indicators.
                if (pageIndex == 1 && isFirst) {
                    isFirst = false;
                    loadStart();
                }
            }

            @Override
            public void onFailure(HttpException error, String errorMsg) {
                UtilLog.e("getPhoneTasksBySearchF", errorMsg.toString());
                if (pageIndex > 1) {
                    pageIndex--;
                }
                xListView.stopRefresh();
                xListView.stopLoadMore();
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getPhoneTasksBySearchS", responseInfo.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // errcode is compared as text. On "200", msg holds the JSON payload; otherwise
                    // msg is the message shown in the toast.
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        SearchTaskInfo taskInfo = JsonUtils.ToGson(msg,
                                SearchTaskInfo.class);
                        loadSuccess();
                        if (taskInfo.getTasks() != null
                                && taskInfo.getTasks().size() > 0) {
                            // Page 1 replaces the data and creates a fresh adapter, so a refresh
                            // never keeps rows from an earlier project or filter.
                            if (pageIndex == 1) { // 刷新
                                tasks.clear();
                                tasks.addAll(taskInfo.getTasks());
                                searchTaskListAdapter = new SearchTaskListAdapter();
                                xListView.setAdapter(searchTaskListAdapter); // 填充listView
                                xListView.stopRefresh();

                            } else { // 加载更多
                                tasks.addAll(taskInfo.getTasks());
                                searchTaskListAdapter.notifyDataSetChanged();

                            }
                            int totalPage = taskInfo.getTotalPage();
                            xListView.stopLoadMore();
                            // With totalPage 3, the third load disables load-more. A totalPage of
                            // 0 or less disables it on the first page.
                            if (pageIndex >= totalPage) { // 最后一页
                                xListView.setPullLoadFinish();
                                xListView.setPullLoadEnable(false);
                            }
                        } else {
                            // An empty first page shows the no-data state. An empty later page
                            // keeps the rows already loaded.
                            if (pageIndex == 1) {
                                loadNoData();
                            } else {
                                xListView.stopLoadMore();
                                ToastUtils.shortgmsg(context, "暂无更多数据！");
                                // Undoes the increment from onLoadMore, so the next pull asks for
                                // the same page again rather than skipping one.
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


    /**
     * Rows are recycled through the ViewHolder. Each branch below therefore sets visibility and
     * text explicitly, so values from a previous task do not show through.
     */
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
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = convertView;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_search_history_task, null);
                holder.tv_task_name = (TextView) view
                        .findViewById(R.id.tv_title_ready_task_note);
                holder.tv_code_name = (TextView) view
                        .findViewById(R.id.tv_code_name_ready_task_note);
                holder.tv_time = (TextView) view
                        .findViewById(R.id.tv_expand_time_ready_task);
                holder.tv_time_desc = (TextView) view
                        .findViewById(R.id.tv_time_desc);
                holder.tv_com_time_desc = (TextView) view
                        .findViewById(R.id.tv_com_time_desc);
                holder.tv_com_time_ready_task = (TextView) view
                        .findViewById(R.id.tv_com_time_ready_task);
                holder.tv_state_right = (TextView) view
                        .findViewById(R.id.tv_state_right);
                holder.tv_operate_name = (TextView) view
                        .findViewById(R.id.tv_operate_name);
                holder.tv_sign = (TextView) view
                        .findViewById(R.id.tv_sign);
                holder.tv_sign_seal = (TextView) view
                        .findViewById(R.id.tv_sign_seal);
                holder.tv_state = (TextView) view
                        .findViewById(R.id.tv_state);
                holder.iv_yuqi_sign = (ImageView) view.findViewById(R.id.iv_yuqi_sign);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            String task_name = tasks.get(position).getName();
            String task_code_name = tasks.get(position).getCode_name();
            holder.tv_task_name.setText(task_name);
            holder.tv_code_name.setText(task_code_name);

            tasks.get(position).getIs_finish();


            // Condition "1" shows only the assign time, and "2" only the real finish time. Any
            // other condition shows the later of the two plus the confirmation time when present.
            if ("1".equals(condition)) {

                holder.tv_time_desc.setText("分配时间:");
                holder.tv_com_time_desc.setVisibility(View.GONE);
                holder.tv_com_time_ready_task.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(tasks.get(position).getAssign_time())) {
                    holder.tv_time.setText(TimeTools.parseTime(tasks.get(position).getAssign_time(), TimeTools.BAR_YMD));
                } else {
                    holder.tv_time.setText("");
                }
            } else if ("2".equals(condition)) {
                holder.tv_time_desc.setText("实际完成时间:");
                holder.tv_com_time_desc.setVisibility(View.GONE);
                holder.tv_com_time_ready_task.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(tasks.get(position).getReal_finish_time())) {
                    holder.tv_time.setText(TimeTools.parseTime(tasks.get(position).getReal_finish_time(), TimeTools.BAR_YMD));

                } else {
                    holder.tv_time.setText("");
                }
            } else {
                holder.tv_time.setText("");
                if (!TextUtils.isEmpty(tasks.get(position).getAssign_time())) {
                    holder.tv_time_desc.setText("分配时间:");
                    holder.tv_time.setText(TimeTools.parseTime(tasks.get(position).getAssign_time(), TimeTools.BAR_YMD));
                }
                // Runs after the assign-time check, so a real finish time overrides it in the same
                // views.
                if (!TextUtils.isEmpty(tasks.get(position).getReal_finish_time())) {
                    holder.tv_time.setText(TimeTools.parseTime(tasks.get(position).getReal_finish_time(), TimeTools.BAR_YMD));
                    holder.tv_time_desc.setText("实际完成时间:");
                }
                if (!TextUtils.isEmpty(tasks.get(position).getConfirmed_time())) {
                    holder.tv_com_time_ready_task.setText(TimeTools.parseTime(tasks.get(position).getConfirmed_time(), TimeTools.BAR_YMD));
                    holder.tv_com_time_desc.setVisibility(View.VISIBLE);
                    holder.tv_com_time_ready_task.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_com_time_desc.setVisibility(View.GONE);
                    holder.tv_com_time_ready_task.setVisibility(View.GONE);
                }
            }
            SearchTaskInfo.TasksEntity tasksEntity = tasks.get(position);
            // Times are parsed as whole seconds. A finished task is marked overdue when it
            // finished after its expected end, e.g. 1700090000 > 1700000000.
            if (tasksEntity.is_finish == 1) { //任务状态为已确认完成  实际完成超出期望完成，则显示逾期标签，否则不显示

                if (!TextUtils.isEmpty(tasksEntity.real_finish_time) && !TextUtils.isEmpty(tasksEntity.expected_end_time)) {
                    if (Integer.parseInt(tasksEntity.real_finish_time) > Integer.parseInt(tasksEntity.expected_end_time)) {
                        // 实际完成时间大于期望完成时间
                        holder.iv_yuqi_sign.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_yuqi_sign.setVisibility(View.GONE);
                    }
                } else {
                    holder.iv_yuqi_sign.setVisibility(View.GONE);
                }
            } else {    // 任务状态为   未完成或待确认
                // An unfinished task is marked overdue once the current time in seconds has passed
                // its expected end.
                if (!StringUtil.isNullOrEmpty(tasksEntity.expected_end_time)) { //任务状态为待确认或 未完成  当前时间大于 期望完成时间 则显示任务超出期望完成时间
                    if (!TextUtils.isEmpty(tasksEntity.expected_end_time) && System.currentTimeMillis() / 1000 > Integer.parseInt(tasksEntity.expected_end_time)) {
                        // 当前时间大于期望完成时间
                        holder.iv_yuqi_sign.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_yuqi_sign.setVisibility(View.GONE);
                    }
                } else {
                    holder.iv_yuqi_sign.setVisibility(View.GONE);
                }
            }


            // A total of 0 hides the counter. Otherwise it reads finished/total, e.g. "签字:1/3",
            // until the two are equal.
            if (tasksEntity.signInfo != null && tasksEntity.signInfo.signTotal != 0) {

                holder.tv_sign.setVisibility(View.VISIBLE);
                if (tasksEntity.signInfo.signFinish != tasksEntity.signInfo.signTotal) {
                    String stringSign = "签字:" + tasksEntity.signInfo.signFinish + "/" + tasksEntity.signInfo.signTotal;
                    holder.tv_sign.setText(Util.setTextColorPosition(2, stringSign));
                } else {

                    holder.tv_sign.setText(Util.setTextColorAll("签字完成", "#B93D38"));
                    holder.tv_sign.setBackground(getResources().getDrawable(R.drawable.shape_red_rect_line));
                }

            } else {
                holder.tv_sign.setVisibility(View.GONE);
            }
            if (tasksEntity.signInfo != null && tasksEntity.signInfo.sealTotal != 0) {

                holder.tv_sign_seal.setVisibility(View.VISIBLE);
                if (tasksEntity.signInfo.sealFinish != tasksEntity.signInfo.sealTotal) {
                    String stringSign = "签章:" + tasksEntity.signInfo.sealFinish + "/" + tasksEntity.signInfo.sealTotal;
                    holder.tv_sign_seal.setText(Util.setTextColorPosition(2, stringSign));
                } else {

                    holder.tv_sign_seal.setText(Util.setTextColorAll("签章完成", "#B93D38"));
                    holder.tv_sign_seal.setBackground(getResources().getDrawable(R.drawable.shape_red_rect_line));

                }
            } else {
                holder.tv_sign_seal.setVisibility(View.GONE);
            }


            if (Util.isListNotNull(tasksEntity.curOperators)) {
                holder.tv_operate_name.setVisibility(View.VISIBLE);
                String objString = tasksEntity.curOperators.toString();
                // Drops the first and last characters of the list's text form, e.g. "[A, B]"
                // becomes "A, B".
                String operateName = objString.substring(1, objString.length() - 1);

                // Only the first operator's user_id chooses between the person label and the party
                // label.
                if (tasksEntity.curOperators.get(0).user_id > 0) {
                    holder.tv_operate_name.setText("当前操作人: " + operateName);
                } else {
                    holder.tv_operate_name.setText("当前操作方: " + operateName);
                }
            } else {
                holder.tv_operate_name.setVisibility(View.GONE);
            }

            // Status 1 and 3 both show as in inspection, and 2 shows as inspected. Any other value
            // hides the tag.
            if (tasks.get(position).inspection_status == 1 || tasks.get(position).inspection_status == 3) {
                holder.tv_state_right.setVisibility(View.VISIBLE);
                holder.tv_state_right.setText("报验中");
                holder.tv_state_right.setBackgroundResource(R.drawable.state_sgby_byz);
            } else if (tasks.get(position).inspection_status == 2) {
                holder.tv_state_right.setVisibility(View.VISIBLE);
                holder.tv_state_right.setText("已报验");
                holder.tv_state_right.setBackgroundResource(R.drawable.state_sgby_yby);

            } else {
                holder.tv_state_right.setVisibility(View.GONE);
            }

            // Checked in order, so the document statuses apply only when neither of the first two
            // combinations matches. When nothing matches, tv_state keeps whatever it last showed.
            if (tasksEntity.is_finish == 0 && "0".equals(tasksEntity.manager_confirmed)) {
                holder.tv_state.setText("待执行");
                holder.tv_state.setBackgroundColor(Color.parseColor("#2CBBAC"));
            } else if (tasksEntity.is_finish == 1 && "0".equals(tasksEntity.manager_confirmed)) {
                holder.tv_state.setText("待确认");
                holder.tv_state.setBackgroundColor(Color.parseColor("#86B383"));
            }  else if ("0".equals(tasksEntity.required_doc_status)) {
                holder.tv_state.setBackgroundColor(Color.parseColor("#86B383"));
                holder.tv_state.setText("资料更改待确认");
            }  else if ("2".equals(tasksEntity.required_doc_status)) {
                holder.tv_state.setBackgroundColor(Color.parseColor("#DC7A1B"));
                holder.tv_state.setText("资料欠缺");
            }
            return view;
        }

    }

    /**
     * Switches the fragment to another project and reloads from page 1. If the view is not built
     * yet, only the id is stored, and initData later loads with it.
     */
    public void refresh(String id) {
        pageIndex = 1;
        projectId = id;
        if (xListView != null) {
            xListView.setPullLoadEnable(true);
            getDatas();
        }
    }


    class ViewHolder {
        public TextView tv_task_name, tv_code_name, tv_time, tv_time_desc, tv_com_time_desc, tv_com_time_ready_task, tv_state_right, tv_operate_name, tv_sign, tv_sign_seal, tv_state, tv_zhuanye;
        public ImageView iv_yuqi_sign;
    }


}
