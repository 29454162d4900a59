package com.mellania.ejianli.ui.dailymanager.workordermanagement;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.WorkOrderPublishBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.google.gson.Gson;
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
 * 工单分配和领取
 */
@SuppressLint("ValidFragment")
public class WorkOrderAssignReceiveFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {


    View view;
    private SuperRecyclerView super_recycler_view;
    private WorkOrderPublishBean workOrderPublishBean;
    private OrderAdapter orderAdapter;
    private int pageIndex = 0;
    private int pageSize = 20;
    private List<WorkOrderPublishBean.OrderBean> orderBeanList = new ArrayList<>();
    private String order_status;
    private String user_id;
    private String list_type;

    public WorkOrderAssignReceiveFragment(String list_type) {
        this.list_type = list_type;

    }


    @Override
    public View initView() {
        // bindViews must run first, because bindListener and initDatas both use
        // super_recycler_view.
        view = createViewLoad(R.layout.fragment_process_children, 0, R.id.super_recycler_view);
        bindViews();
        bindListener();
        initDatas();
        return view;
    }

    private void bindViews() {

        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
    }


    private void initDatas() {

        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red,
                R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
    }

    private void bindListener() {

        user_id = SpUtils.getInstance(context).getString("user_id", "");

        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Orders inserted by the current user open the detail page. Anyone else's order
                // opens the robbing page. user_id falls back to "" when nothing is stored.
                if (user_id.equals(orderBeanList.get(position).insert_user)) {
                    //跳转到详情
                    Intent intent = new Intent(context, WorkOrderDetailActivity.class);
                    intent.putExtra("work_order_id", orderBeanList.get(position).work_order_id);
                    startActivity(intent);
                } else {
                    //进入抢单页面
                    Intent intent = new Intent(context, WorkOrderRobbingActivity.class);
                    intent.putExtra("work_order_id", orderBeanList.get(position).work_order_id);
                    startActivity(intent);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the fragment always reloads from page 1, so changes made in the detail or
        // robbing pages are shown.
        pageIndex = 0;
        getDatas();

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        orderBeanList.clear();
        // Setting isFirst back makes getDatas show the loading state again after the no-network
        // screen.
        isFirst = true;
        pageIndex = 0;
        getDatas();
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        getDatas();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // More pages are fetched only while fewer rows are loaded than the server's total.
        if (orderBeanList.size() < workOrderPublishBean.totalRecorder) {
            getDatas();
        }


    }

    private void getDatas() {
        // The counter is advanced before the request, so a reset to 0 asks for page 1. Every
        // failure path below steps it back so a retry asks for the same page again.
        pageIndex++;
        // The full-screen loading state is shown only on the first request, or again after
        // onReloadClick sets isFirst back.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String projectGroupId = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);

        params.addHeader("Authorization", token);
        // String concatenation sends a missing id as the text "null" instead of dropping the
        // parameter.
        params.addQueryStringParameter("project_group_id", "" + projectGroupId);
        params.addQueryStringParameter("list_type", "" + list_type);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getWorkOrderList, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Only a first-page failure replaces the list with the no-network screen.
                        // A failed later page keeps the rows already shown and only shows a toast.
                        if (pageIndex == 1) {
                            loadNonet();
                            UtilLog.e("tag", s.toString());
                            Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            ToastUtils
                                    .shortgmsg(context, "请求失败,请检查网络");
                        }
                        pageIndex--;
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject object1 = new JSONObject(responseInfo.result);
                            String errcode1 = object1.getString("errcode");
                            String msg = object1.getString("msg");
                            UtilLog.e("tag", responseInfo.result);
                            // On errcode 200, msg carries the JSON payload for
                            // WorkOrderPublishBean. Otherwise it carries the text shown in the
                            // toast.
                            if (Integer.parseInt(errcode1) == 200) {
                                Gson gson = new Gson();
                                workOrderPublishBean = gson.fromJson(msg,
                                        WorkOrderPublishBean.class);
                                // A total of 0 shows the empty state instead of the list.
                                if (workOrderPublishBean.totalRecorder > 0) {


                                    loadSuccess();
                                    // Page 1 replaces the list and rebuilds the adapter. Later
                                    // pages append to it, so a refresh after scrolling starts
                                    // over, for example with 20 rows instead of 60.
                                    if (pageIndex == 1) {
                                        orderBeanList.clear();
                                        if (workOrderPublishBean.orders != null) {
                                            // The field now refers to the bean's own list, and
                                            // later pages are appended to that same list.
                                            orderBeanList = workOrderPublishBean.orders;

                                        }
                                        orderAdapter = new OrderAdapter();

                                        super_recycler_view.setAdapter(orderAdapter);

                                        // This clears the load-more indicator after a fresh first
                                        // page.
                                        super_recycler_view.setLoadingMore(false);
                                    } else {
                                        if (workOrderPublishBean.orders != null) {
                                            orderBeanList.addAll(workOrderPublishBean.orders);
                                            orderAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {

                                    loadNoData();

                                }
                            } else {
                                if (pageIndex == 1) {
                                    loadNonet();
                                    ToastUtils
                                            .shortgmsg(context, msg);
                                } else {
                                    ToastUtils.shortgmsg(
                                            context, "请求失败" + msg);
                                }
                                pageIndex--;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    class OrderAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_work_order_assign, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            WorkOrderPublishBean.OrderBean orderBean = orderBeanList.get(position);
            holder.tv_title.setText(orderBean.title);
            holder.tv_locate.setText(orderBean.address);
            if (!TextUtils.isEmpty(orderBean.insert_time)) {
                holder.tv_time.setText("" + TimeTools.parseTime(orderBean.insert_time, TimeTools.BAR_YMD_HM));
            } else {
                holder.tv_time.setText("");
            }

            // Only levels "1" and "2" set tv_level. Any other value leaves it as the reused holder
            // last had it.
            switch (orderBean.level) {
                case "1":
                    holder.tv_level.setVisibility(View.GONE);
                    break;
                case "2":
                    holder.tv_level.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return orderBeanList.size();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_title;
        public TextView tv_time;
        public TextView tv_locate;
        public TextView tv_level;

        public LocalViewHolder(View itemView) {
            super(itemView);

            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_locate = (TextView) itemView.findViewById(R.id.tv_locate);
            tv_level = (TextView) itemView.findViewById(R.id.tv_level);
        }
    }
}
