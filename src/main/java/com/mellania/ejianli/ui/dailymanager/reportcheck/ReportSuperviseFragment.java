package com.mellania.ejianli.ui.dailymanager.reportcheck;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.ReportInspectTaskBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of report-inspect tasks. The type and status values go straight into the query, and a
 * status of "1" also changes how each row is laid out.
 */
public class ReportSuperviseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    private View view;
    private SuperRecyclerView super_recycler_view;
    /**
     * Holds the number of the last page requested. A value of 0 means nothing has been requested
     * yet, so the next getData asks for page 1.
     */
    private int pageIndex;
    private int pageSize = 20;
    private String token;
    private ReportInspectTaskBean reportInspectTaskBean;
    private String project_group_id;
    private PatrolFragmentAdapter patrolFragmentAdapter;
    private List<ReportInspectTaskBean.TaskBean> taskBeanList = new ArrayList<>();
    private String type;
    private String status;


    public ReportSuperviseFragment(String type, String status) {
        this.type = type;
        this.status = status;
    }


    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_inspection_light, 0, R.id.super_recycler_view);
        bindViews();
        bindListener();
        initDatas();
        return view;
    }

    private void initDatas() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
    }

    private void getData() {
        token = SpUtils.getInstance(context).get("token", null);
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        String getReportInspectTasks = ConstantUtils.getReportInspectTasks;
        // The page number is incremented before the request is sent. The failure paths decrement
        // it again, so a retry asks for the same page.
        pageIndex++;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("status", status);
        params.addQueryStringParameter("type", type);
        HttpUtils httpUtils = new HttpUtils();
        // The full-page loading view appears only for the first request in this fragment's life.
        // Refreshes and later pages do not show it.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, getReportInspectTasks, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("getReportInspectTasks", s);
                // A failure on page 1 shows the no-network page. A failure on a later page only
                // shows a toast, so the rows already loaded stay visible.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                pageIndex--;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    if (errcode.equals("200")) {
                        reportInspectTaskBean = JsonUtils.ToGson(msg, ReportInspectTaskBean.class);
                        // Empty versus non-empty is decided by totalRecorder, not by the size of
                        // tasks. A totalRecorder of 0 shows the no-data page whichever page was
                        // requested.
                        if (reportInspectTaskBean.totalRecorder > 0) {
                            loadSuccess();
                            // Page 1 replaces the list with the response's own list and attaches a
                            // new adapter. Later pages append their tasks and notify the existing
                            // adapter.
                            if (pageIndex == 1) {
                                taskBeanList.clear();
                                taskBeanList = reportInspectTaskBean.tasks;
                                patrolFragmentAdapter = new PatrolFragmentAdapter();
                                super_recycler_view.setAdapter(patrolFragmentAdapter);
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                if (reportInspectTaskBean.tasks != null) {
                                    taskBeanList.addAll(reportInspectTaskBean.tasks);
                                }
                                patrolFragmentAdapter.notifyDataSetChanged();
                            }

                        } else {
                            loadNoData();
                        }
                    } else {
                        // Same rule as a network failure: page 1 shows the no-network page, later
                        // pages show a toast with msg, and the page number is rolled back.
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败" + msg);
                        }
                        pageIndex--;
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindListener() {
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, ReportSuperviseDetailActivity.class);
                // The position indexes taskBeanList, the same list the adapter binds, so a click
                // always maps to the row on screen.
                intent.putExtra("report_inspect_task_id", taskBeanList.get(position).report_inspect_task_id);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes getData request page 1, which then replaces the whole list.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(final int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // More pages are requested only while fewer rows are held than totalRecorder. For example,
        // with a total of 45 and a page size of 20, pages 1, 2 and 3 give 20, 40 and 45 rows, and
        // then loading stops.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        //这里请求网络
        if (taskBeanList.size() < reportInspectTaskBean.totalRecorder) {
            getData();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // After a failed first load the page number has been rolled back to 0, so this reload
        // requests page 1 again.
        taskBeanList.clear();
        getData();
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_company;
        public TextView tv_folder_name;
        public TextView tv_person;
        public TextView tv_time;

        public LocalViewHolder(View view) {
            super(view);
            tv_company = (TextView) view.findViewById(R.id.tv_company);
            tv_folder_name = (TextView) view.findViewById(R.id.tv_folder_name);
            tv_person = (TextView) view.findViewById(R.id.tv_person);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }

    class PatrolFragmentAdapter extends RecyclerView.Adapter<LocalViewHolder> {
        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view1 = LayoutInflater.from(context).inflate(R.layout.item_report_supervise, null);
            return new LocalViewHolder(view1);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            ReportInspectTaskBean.TaskBean taskBean = taskBeanList.get(position);
            holder.tv_folder_name.setText(taskBean.node_name);
            // A status of "1" always shows the initiator and the creation time. Other statuses
            // show the first examines entry, or fall back to the initiator if that list is empty.
            if ("1".equals(status)) {
                holder.tv_company.setVisibility(View.GONE);
                holder.tv_person.setText("发起人：" + taskBean.user_name);
                if (!StringUtil.isNullOrEmpty(taskBean.create_time)) {
                    holder.tv_time.setText("发起时间：" + TimeTools.parseTime(taskBean.create_time, TimeTools.BAR_YMD_HM));
                } else {
                    // A missing time still shows its label, with no value after it.
                    holder.tv_time.setText("发起时间：");
                }
            } else {
                if (Util.isListNotNull(taskBean.examines)) {
                    holder.tv_company.setVisibility(View.VISIBLE);
                    holder.tv_company.setText("审核单位：" + taskBean.examines.get(0).unit_name);
                    holder.tv_person.setText("审核人：" + taskBean.examines.get(0).user_name);
                    if (!StringUtil.isNullOrEmpty(taskBean.examines.get(0).create_time)) {
                        holder.tv_time.setText("审核时间：" + TimeTools.parseTime(taskBean.examines.get(0).create_time, TimeTools.BAR_YMD_HM));
                    } else {
                        holder.tv_time.setText("审核时间：");
                    }
                } else {
                    holder.tv_company.setVisibility(View.GONE);
                    holder.tv_person.setText("发起人：" + taskBean.user_name);
                    if (!StringUtil.isNullOrEmpty(taskBean.create_time)) {
                        holder.tv_time.setText("发起时间：" + TimeTools.parseTime(taskBean.create_time, TimeTools.BAR_YMD_HM));
                    } else {
                        holder.tv_time.setText("发起时间：");
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return taskBeanList.size();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume reloads from page 1, so returning from the detail screen shows fresh data.
        // This also happens in addition to the first load.
        pageIndex = 0;
        getData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
