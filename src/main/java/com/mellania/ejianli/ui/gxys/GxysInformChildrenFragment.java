package com.mellania.ejianli.ui.gxys;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.ProcessTaskBean;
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
 * 工序验收子子界面
 */

public class GxysInformChildrenFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private SuperRecyclerView super_recycler_view;
    private View view;
    /**
     * Number of the page most recently requested. 0 means nothing has been requested yet, so the
     * next getData asks for page 1. getData raises it before sending and the failure paths lower
     * it again, so a retry asks for the same page.
     */
    private int pageIndex;
    private int pageSize = 20;
    private InformAdapter informAdapter;
    private String status;
    private String userId;
    private String token;
    private ProcessTaskBean processTaskBean;
    private List<ProcessTaskBean.TaskBean> taskBeanList = new ArrayList<>();
    private String project_name;
    private String project_group_id;

    public GxysInformChildrenFragment() {
    }

    /**
     * status is sent unchanged as the "status" query filter on every request. It is kept in the
     * arguments, so a restored fragment shows the same list.
     */
    public GxysInformChildrenFragment(String status) {
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        setArguments(bundle);
    }

    @Override
    public View initView() {
        status = getArguments().getString("status");
        view = createViewLoad(R.layout.fragment_inform_children, 0, R.id.super_recycler_view);
        // bindViews must run first because bindListener and initDatas both use
        // super_recycler_view.
        bindViews();
        bindListener();
        //视图加载完成
        initDatas();
        return view;
    }

    private void initDatas() {
        project_name = SpUtils.getInstance(context).getString("proname", "");
        // This is read once when the view is built, and every later request filters by this value.
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_blue, R.color.bg_blue, R.color.bg_blue, R.color.bg_blue);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        // Pulling down calls onRefresh, and scrolling to the end calls onMoreAsked.
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
        userId = SpUtils.getInstance(context).get("user_id", null);

    }


    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
    }

    private void getData() {
        // The token is read on each request, so one saved after the view was built is still sent.
        token = SpUtils.getInstance(context).get("token", null);
        String BASE_URL = ConstantUtils.getProcessTasks;

        // pageIndex is raised before the request so the callbacks see the page that was asked for.
        // For example, a refresh goes 0 → 1, then scrolling asks for 2, then 3.
        pageIndex++;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("status", status);
        params.addQueryStringParameter("type", "0");
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        Log.e("tag",project_group_id + "----" + status);

        HttpUtils httpUtils = new HttpUtils();
        // The full loading state is shown only for the first request. Later refreshes and pages
        // keep the current list on screen.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, BASE_URL, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("getBqqMainTasks", msg);
                        // A failed first page replaces the screen with the no-network state. A
                        // failed later page keeps the loaded rows and only shows a toast.
                        if (pageIndex == 1) {//为第1页
                            //  重新设置无网络状态并且监听
                            loadNonet();
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                        }
                        pageIndex--;
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("tag", responseInfo.result.toString());
                        try {
                            // msg holds the payload when errcode is "200" and the error text
                            // otherwise. getString returns a nested object as its JSON text, which
                            // ToGson then parses.
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                processTaskBean = JsonUtils.ToGson(msg, ProcessTaskBean.class);
                                // A total of 0 means nothing matched, so the no-data state is
                                // shown instead of a list.
                                if (processTaskBean.totalRecorder > 0) {
                                    loadSuccess();
                                    // Page 1 replaces the list and installs a fresh adapter, so a
                                    // refresh keeps no earlier rows. Later pages append to the
                                    // list and notify the existing adapter.
                                    if (pageIndex == 1) {
                                        taskBeanList.clear();
                                        taskBeanList.addAll(processTaskBean.tasks);
                                        // 设置适配器
                                        informAdapter = new InformAdapter();
                                        super_recycler_view.setAdapter(informAdapter);
                                    } else {
                                        if (processTaskBean.tasks != null) {
                                            taskBeanList.addAll(processTaskBean.tasks);
                                        }
                                        informAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    //  重新设置无数据状态并且监听
                                    loadNoData();

                                }

                            } else {
                                // A server-side error on page 1 shows the no-data state and the
                                // message. On later pages only the message is shown.
                                if (pageIndex == 1) {
                                    //  重新设置无数据状态并且监听
                                    loadNoData();
                                }
                                ToastUtils.shortgmsg(context, msg + "");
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

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onRefresh() {
        // Restart from page 1. The list is cleared when that page arrives.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The bottom progress view is hidden at once. Paging stops when the loaded rows reach
        // totalRecorder: with 40 of 45 loaded it asks for page 3, and with 45 of 45 it asks for
        // nothing.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        if (taskBeanList.size() < processTaskBean.totalRecorder) {
            getData();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // The failure paths leave pageIndex at the last page that loaded, so after a first-page
        // failure this asks for page 1 again.
        taskBeanList.clear();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1 and replaces the rows shown.
        pageIndex = 0;
        getData();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Shows taskBeanList, which the paging code also changes. Each change to it is followed by
     * setAdapter or notifyDataSetChanged.
     */
    class InformAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.item_process_task, null);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, final int position) {
            ProcessTaskBean.TaskBean taskBean = taskBeanList.get(position);
            holder.tv_locate.setText(taskBean.project_name + "—" + taskBean.floor_name);

            UtilLog.e("tag", "status" + taskBean.process_type);
            // process_type "1", "2" and "3" select the label text and its colour.
            if ("1".equals(taskBean.process_type)) {
                holder.tv_status.setText("【关键】");
                holder.tv_status.setTextColor(getResources().getColor(R.color.bg_red));
            } else if ("2".equals(taskBean.process_type)) {
                holder.tv_status.setText("【一般】");
                holder.tv_status.setTextColor(getResources().getColor(R.color.bg_blue));
            } else if ("3".equals(taskBean.process_type)) {
                holder.tv_status.setText("【形象】");
                holder.tv_status.setTextColor(getResources().getColor(R.color.bg_orange));
            }
            holder.tv_name.setText("工序名：" + taskBean.p4_name);

            holder.tv_left_two.setText("验收人：" + taskBean.jl_name);

            // A null or empty jl_name or jl_time shows the label alone, since plain concatenation
            // would print "null".
            if (!TextUtils.isEmpty(taskBean.jl_name)) {
                holder.tv_left_two.setText("验收人：" + taskBean.jl_name);
            } else {
                holder.tv_left_two.setText("验收人：");
            }

            if (!TextUtils.isEmpty(taskBean.jl_time)) {
                holder.tv_right_two.setText("验收时间：" + TimeTools.parseTime(taskBean.jl_time).substring(0, 11));
            } else {
                holder.tv_right_two.setText("验收时间：");
            }

        }

        @Override
        public int getItemCount() {
            return taskBeanList.size();
        }
    }


    /**
     * Looks up the row's text views once per holder, so binding avoids repeated findViewById.
     */
    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_locate;
        public TextView tv_name;
        public TextView tv_status;
        public TextView tv_left_one;
        public TextView tv_right_one;
        public TextView tv_left_two;
        public TextView tv_right_two;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_locate = (TextView) itemView.findViewById(R.id.tv_locate);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_left_one = (TextView) itemView.findViewById(R.id.tv_left_one);
            tv_right_one = (TextView) itemView.findViewById(R.id.tv_right_one);
            tv_left_two = (TextView) itemView.findViewById(R.id.tv_left_two);
            tv_right_two = (TextView) itemView.findViewById(R.id.tv_right_two);
        }
    }

}
