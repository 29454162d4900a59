package com.mellania.ejianli.ui.dailymanager.workordermanagement;

import android.content.Intent;
import android.graphics.Color;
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
 * 执行记录已抢单进行中
 */

public class WorkOrderExecuteFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        OnMoreListener {

    View view;
    private SuperRecyclerView super_recycler_view;
    /**
     * pageIndex is the last page requested, and 0 means none yet. getDatas raises it before
     * sending and every failure path lowers it again, so the next request asks for the same page.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    private WorkOrderPublishBean workOrderPublishBean;
    private List<WorkOrderPublishBean.OrderBean> orderBeanList = new ArrayList<>();
    private OrderAdapter orderAdapter;
    private String list_type;

    /**
     * list_type is sent to the server unchanged on every list request, so each instance shows one
     * list category.
     */
    public WorkOrderExecuteFragment(String list_type) {
        this.list_type = list_type ;
    }

    private String user_id;
    private String order_status;

    @Override
    public View initView() {
        // Views are bound before listeners and data setup, because both use super_recycler_view.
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
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red
                , R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
    }

    private void bindListener() {
        SpUtils spUtils = SpUtils.getInstance(context);
        user_id = spUtils.getString("user_id","");
        // Click routing mirrors the badge logic in onBindViewHolder. A combination of statuses
        // matched by no branch opens nothing.
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener
                .OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                String order_status = orderBeanList.get(position).order_status;
                String ou_status = orderBeanList.get(position).ou_status;
                String ou_type = orderBeanList.get(position).ou_type;
                String assign_type = orderBeanList.get(position).assign_type;
                String rework_count = orderBeanList.get(position).rework_count;

                if("1".equals(order_status)){ //进行中
                    if("1".equals(ou_status)){ //参与状态为参与中
                        if ("1".equals(ou_type)) { // 正常参与类型
                            // A rework_count above zero wins over assign_type. An empty count
                            // falls through to the assign_type check.
                            if (!TextUtils.isEmpty(rework_count)&& Integer.parseInt(rework_count) >0) { //被驳回
                                Intent intent = new Intent(context,WorkOrderRepairActivity.class);
                                intent.putExtra("work_order_id",orderBeanList.get(position).work_order_id);
                                startActivity(intent);
                            } else {
                                // Both assign_type branches open the same screen with the same
                                // extra.
                                if("1".equals(assign_type)){ //自行抢
                                    Intent intent = new Intent(context,WorkOrderRepairActivity.class);
                                    intent.putExtra("work_order_id",orderBeanList.get(position).work_order_id);
                                    startActivity(intent);
                                }else{
                                    Intent intent = new Intent(context,WorkOrderRepairActivity.class);
                                    intent.putExtra("work_order_id",orderBeanList.get(position).work_order_id);
                                    startActivity(intent);
                                }
                            }
                        }else if("2".equals(ou_type)){ //协助参与
                            Intent intent = new Intent(context,WorkOrderDetailActivity.class);
                            intent.putExtra("work_order_id",orderBeanList.get(position).work_order_id);
                            startActivity(intent);
                        }else if("3".equals(ou_type)){ //配合参与
                            Intent intent = new Intent(context,WorkOrderDetailActivity.class);
                            intent.putExtra("work_order_id",orderBeanList.get(position).work_order_id);
                            startActivity(intent);
                        }
                    }else if("2".equals(ou_status)){//转出
                        Intent intent = new Intent(context, WorkOrderRepairActivity.class);
                        intent.putExtra("work_order_id", orderBeanList.get(position).work_order_id);
                        startActivity(intent);
                    }
                }else if("2".equals(order_status)){ //已抢单挂起
                    if("1".equals(ou_type)){ //正常参与
                        Intent intent = new Intent(context,WorkOrderRobbingActivity.class);
                        intent.putExtra("work_order_id",orderBeanList.get(position).work_order_id);
                        // This is the only route that also forwards order_status, which is always
                        // "2" here.
                        intent.putExtra("order_status",orderBeanList.get(position).order_status);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(context,WorkOrderDetailActivity.class);
                        intent.putExtra("work_order_id",orderBeanList.get(position).work_order_id);
                        startActivity(intent);
                    }
                }else if("3".equals(order_status)){ //待审核
                    Intent intent = new Intent(context,WorkOrderDetailActivity.class);
                    intent.putExtra("work_order_id",orderBeanList.get(position).work_order_id);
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
        // Resetting to 0 makes getDatas ask for page 1, which replaces the list instead of
        // appending to it. Every return to this screen therefore reloads from the first page.
        pageIndex = 0;
        getDatas();
    }

    /**
     * 重新加载
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // The rows are cleared before page 1 is fetched again.
        orderBeanList.clear();
        pageIndex = 0;
        // isFirst is set again so the next getDatas call shows the loading state once more.
        isFirst = true;
        getDatas();
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        getDatas();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The footer spinner is hidden at once. Another page is fetched only while fewer rows are
        // held than totalRecorder: with pageSize 20, holding 40 of 45 rows requests page 3, and
        // holding 45 of 45 requests nothing.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        /**
         * 判断是否还有更多数据
         */
        if (orderBeanList.size() < workOrderPublishBean.totalRecorder) {
            getDatas();
        }
    }

    /**
     * Fetches page pageIndex + 1 of the current list_type for the saved project group. The saved
     * token is sent as the Authorization header.
     */
    private void getDatas() {
        pageIndex++;
        // The loading state is shown only for the first load of this fragment or after a reload.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String projectGroupId = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", "" + projectGroupId);
        params.addQueryStringParameter("list_type", "" + list_type);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);

        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getWorkOrderList, params, new RequestCallBack<String>() {


            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed first page switches the whole fragment to the no-network state. A
                // failed later page only shows a toast and keeps the rows already listed.
                if (pageIndex == 1) {
                    loadNonet();
                    UtilLog.e("tag", s.toString());
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                // This undoes the increment made in getDatas, so a retry or the next scroll asks
                // for the same page again.
                pageIndex--;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    // errcode arrives as text and is compared as a number, with 200 the only
                    // success value. On success, msg holds the payload as JSON text, which Gson
                    // turns into the bean.
                    if (Integer.parseInt(errcode) == 200) {
                        Gson gson = new Gson();
                        workOrderPublishBean = gson.fromJson(msg, WorkOrderPublishBean.class);
                        // A totalRecorder of zero shows the empty state whatever page was
                        // requested.
                        if (workOrderPublishBean.totalRecorder > 0) {
                            loadSuccess();
                            if (pageIndex == 1) {
                                orderBeanList.clear();

                                // The field is pointed at the server's list rather than copied
                                // into the old one, and a new adapter is attached. The adapter
                                // reads orderBeanList on every call, so it follows the new
                                // reference. If orders is null, the list cleared above stays
                                // empty.
                                if (workOrderPublishBean.orders != null)
                                    orderBeanList = workOrderPublishBean.orders;
                                orderAdapter = new OrderAdapter();
                                super_recycler_view.setAdapter(orderAdapter);
                                super_recycler_view.setLoadingMore(false);
                            } else {

                                if (workOrderPublishBean.orders != null) {
                                    // Later pages are appended to the current list and the
                                    // existing adapter is refreshed.
                                    orderBeanList.addAll(workOrderPublishBean.orders);
                                    orderAdapter.notifyDataSetChanged();
                                }

                            }
                        } else {
                            loadNoData();
                        }

                    } else {
                        // A server error on the first page is shown like a network failure. Later
                        // pages keep their rows and only show a toast.
                        if (pageIndex == 1) {
                            loadNonet();
                            ToastUtils.shortgmsg(context, msg);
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

    /**
     * Holds the four text views of one item_work_order_assign row.
     */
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


    /**
     * Builds one row per entry of orderBeanList, reading the field on every call rather than
     * keeping its own copy.
     */
    class OrderAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View localView = LayoutInflater.from(context).inflate(R.layout.item_work_order_assign, parent, false);
            return new LocalViewHolder(localView);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            WorkOrderPublishBean.OrderBean orderBean = orderBeanList.get(position);
            holder.tv_title.setText(orderBean.title);
            holder.tv_locate.setText(orderBean.address);
            // An empty insert_time clears the text, so a recycled row does not keep an earlier
            // time.
            if (!TextUtils.isEmpty(orderBean.insert_time)) {
                holder.tv_time.setText("" + TimeTools.parseTime(orderBean.insert_time, TimeTools.BAR_YMD_HM));
            } else {
                holder.tv_time.setText("");
            }
            String order_status = orderBean.order_status;
            String ou_status = orderBean.ou_status;
            String assign_type = orderBean.assign_type;
            String rework_count = orderBean.rework_count;

            if("1".equals(order_status)){ //进行中
                if("1".equals(ou_status)){ //参与状态为参与中
                    if ("1".equals(orderBean.ou_type)) { // 正常参与类型
                        // As in the click handler, a rejected order is labelled before assign_type
                        // is considered.
                        if (!TextUtils.isEmpty(rework_count)&& Integer.parseInt(rework_count) >0) { //被驳回
                            holder.tv_level.setText("被驳回");
                            holder.tv_level.setTextColor(getResources().getColor(R.color.white));
                            holder.tv_level.setBackgroundColor(Color.parseColor("#c2020f"));
                        } else {
                            if("1".equals(assign_type)){ //自行抢
                                holder.tv_level.setText("进行中");
                                holder.tv_level.setTextColor(getResources().getColor(R.color.white));
                                holder.tv_level.setBackgroundColor(Color.parseColor("#c2020f"));
                            }else if("2".equals(assign_type)){ //被分派
                                holder.tv_level.setText("被分派");
                                holder.tv_level.setTextColor(getResources().getColor(R.color.white));
                                holder.tv_level.setBackgroundColor(Color.parseColor("#e9680a"));
                            }else if("3".equals(assign_type)){ //被转单
                                holder.tv_level.setText("被转单");
                                holder.tv_level.setTextColor(getResources().getColor(R.color.white));
                                holder.tv_level.setBackgroundColor(Color.parseColor("#6b6b6b"));
                            }
                        }
                    } else if("2".equals(orderBean.ou_type)){ //协助参与
                        holder.tv_level.setText("去协助");
                        holder.tv_level.setTextColor(getResources().getColor(R.color.white));
                        holder.tv_level.setBackgroundColor(Color.parseColor("#27af74"));
                    } else if("3".equals(orderBean.ou_type)){ //配合参与
                        holder.tv_level.setText("去配合");
                        holder.tv_level.setTextColor(getResources().getColor(R.color.white));
                        holder.tv_level.setBackgroundColor(Color.parseColor("#1e9ac8"));
                    }
                }else if("2".equals(ou_status)){//转出
                    holder.tv_level.setText("已转单");
                    holder.tv_level.setTextColor(getResources().getColor(R.color.white));
                    holder.tv_level.setBackgroundColor(Color.parseColor("#6b6b6b"));
                }
            }else if("2".equals(order_status)){ //已抢单挂起
                holder.tv_level.setText("已挂起");
                holder.tv_level.setTextColor(getResources().getColor(R.color.font_black));
                holder.tv_level.setBackgroundColor(Color.parseColor("#dfdfdf"));
            }else if("3".equals(order_status)){ //待审核
                holder.tv_level.setText("待审核");
                holder.tv_level.setTextColor(getResources().getColor(R.color.white));
                holder.tv_level.setBackgroundColor(Color.parseColor("#EA6401"));
            }else{
                holder.tv_level.setText("");
            }
        }

        @Override
        public int getItemCount() {
            return orderBeanList.size();
        }
    }

}
