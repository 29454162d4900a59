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
import com.mellania.ejianli.bean.AppointmentTaskBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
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
 * One page of appointments filtered by the type and status given at construction, with
 * pull-to-refresh and load-more paging. pageIndex is the number of the last page requested, so 0
 * means nothing has been requested yet.
 */
public class AppointmentCheckFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private View  view;
    private PatrolFragmentAdapter patrolFragmentAdapter;

    private AppointmentTaskBean  appointmentTaskBean;
    private List<AppointmentTaskBean.AppointmentBean> taskBeanList = new ArrayList<>();
    private String type;
    private String status;

    private int pageIndex;
    private int pageSize = 20;
    private SuperRecyclerView super_recycler_view;
    private String token;
    private String project_group_id;

    /**
     * type and status are sent unchanged as query parameters on every request.
     */
    public AppointmentCheckFragment(String type, String status) {
        this.type = type;
        this.status = status;
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_recyeclerview, 0, R.id.super_recycler_view);
        bindViews();
        bindListener();
        initDatas();
        return view;
    }


    private void initDatas() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red,
            R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
    }

    /**
     * Requests the next page (pageIndex + 1) and applies it to the list. The token and
     * project_group_id are read again from SpUtils on each call, so a changed login or project
     * applies to the next request.
     */
    private void getData() {
        token = SpUtils.getInstance(context).get("token", (String) null);
        project_group_id = SpUtils.getInstance(context).get("project_group_id", (String) null);
        String url = ConstantUtils.getAppointments;
        // Incremented before the request is sent. Every failure path below decrements it, so the
        // same page is asked for again next time.
        pageIndex++;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("status", status);
        params.addQueryStringParameter("type", type);
        HttpUtils utils = new HttpUtils();
        // Only the first request of this fragment shows the full-screen loading state. Later
        // refreshes and load-more requests do not show it.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("getReportInspectTasks", s);
                // A failed first page replaces the list with the no-network view. A failed later
                // page keeps the rows already shown and only shows a toast.
                if (pageIndex == 1) {
                    loadNonet();
                }
                else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                pageIndex--;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // errcode is compared as the string "200", not as a number.
                    if (errcode.equals("200")) {
                        appointmentTaskBean = JsonUtils.ToGson(msg, AppointmentTaskBean.class);
                        // A zero total shows the empty view, whatever page was asked for.
                        if (appointmentTaskBean.totalRecorder > 0) {
                            loadSuccess();
                            if (pageIndex == 1) {
                                // The list object is cleared and then replaced by the response's
                                // list. Later pages append to that replaced list.
                                taskBeanList.clear();
                                 taskBeanList = appointmentTaskBean.appointments;
                                // A new adapter is created on each first page, so a refresh
                                // rebuilds the whole list.
                                patrolFragmentAdapter = new PatrolFragmentAdapter();
                                super_recycler_view.setAdapter(patrolFragmentAdapter);
                                super_recycler_view.setLoadingMore(false);
                            }
                            else {
                                 // Appends the new rows in place. The click handler and
                                 // onBindViewHolder read this same list by position.
                                 if (appointmentTaskBean.appointments != null) {
                                     taskBeanList.addAll(appointmentTaskBean.appointments);
                                 }
                                patrolFragmentAdapter.notifyDataSetChanged();
                            }
                        } else {
                            loadNoData();
                        }
                    }
                    else {
                        if (pageIndex == 1) {
                            loadNonet();
                        }
                        else {
                            ToastUtils.shortgmsg(context, "请求失败" + msg);
                        }
                        // Rolls back the page number in the same way as onFailure does.
                        pageIndex--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindListener() {
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context,
            new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(context, AppointmentCheckDetailActivity.class);
                    // position indexes taskBeanList, which is the list the adapter binds from.
                    intent.putExtra("report_inspect_task_id",taskBeanList.get(position).report_inspect_task_id);
                    startActivity(intent);
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes getData request page 1, which replaces the list instead of
        // appending to it.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // Hides the load-more spinner before checking whether another page exists, so it is not
        // left showing once the last page is reached.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // Stops paging when every record is loaded. For example, with pageSize 20 and
        // totalRecorder 45, pages 1, 2 and 3 give 20, 40 and 45 rows, and no fourth request is
        // sent.
        if (taskBeanList.size() < appointmentTaskBean.totalRecorder) {
            getData();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Clears the old rows before the reload. pageIndex is not reset here.
        taskBeanList.clear();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 each time the fragment resumes, so the list reflects changes made in
        // the detail screen.
        pageIndex = 0;
        getData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    class PatrolFragmentAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so any layout params on the item's root view are
            // ignored.
            View view = LayoutInflater.from(context).inflate(R.layout.item_appointment_check, null);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            AppointmentTaskBean.AppointmentBean bean = taskBeanList.get(position);
            holder.tv_folder_name.setText(bean.node_name);
            holder.tv_company.setText("预约时间："+  TimeTools.parseTime(bean.appointment_time, TimeTools.BAR_YMD_HM));
        }

        @Override
        public int getItemCount() {
            return taskBeanList.size();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {


        /**
         * 节点名字
         */
        public TextView  tv_folder_name;
        public TextView  tv_company;



        public LocalViewHolder(View view) {
            super(view);
            tv_company =view.findViewById(R.id.tv_company);
            tv_folder_name =view.findViewById(R.id.tv_folder_name);
        }
    }
}
