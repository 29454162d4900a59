package com.mellania.ejianli.ui.dailymanager.workordermanagement;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
 * Lists work orders of one list_type in pages of pageSize, with pull-to-refresh and load-more; the
 * type is sent unchanged as a query parameter.
 */
public class WorkOrderFinishFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {


    private int pageIndex = 0;
    private int pageSize = 20;
    View view;
    private SuperRecyclerView super_recycler_view;
    private WorkOrderPublishBean workOrderPublishBean;
    private List<WorkOrderPublishBean.OrderBean> orderBeanList = new ArrayList<>();
    private OrderAdapter orderAdapter;
    private String list_type;
    private String user_id;

    public WorkOrderFinishFragment(String list_type) {
        this.list_type = list_type;
    }

    @Override
    public View initView() {
        // bindViews must run before bindListener and initDatas, because both use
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
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red
                , R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
    }

    private void bindListener() {
        // user_id falls back to an empty string when it has not been stored.
        user_id = SpUtils.getInstance(context).getString("user_id", "");
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View childView, int position) {
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, so changes made in detail or evaluate screens appear
        // on return.
        pageIndex = 0;
        getDatas();

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // The list is emptied here as well, because a reload starts from the loading screen rather
        // than from the rows already shown.
        orderBeanList.clear();
        pageIndex = 0;
        isFirst = true;
        getDatas();
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        getDatas();
    }

    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // More pages are requested only while fewer rows are loaded than the server's
        // totalRecorder. For example, 40 loaded of 45 asks for page 3 of 20.
        if (orderBeanList.size() < workOrderPublishBean.totalRecorder) {
            getDatas();
        }
    }

    /**
     * pageIndex is advanced before the request, so callers reset it to 0 to fetch page 1. Each
     * failure path steps it back so the next call asks for the same page again.
     */
    private void getDatas() {
        pageIndex++;
        // The full-screen loading state is shown only for the first request; onReloadClick sets
        // isFirst again to bring it back.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String projectGroupId = SpUtils.getInstance(context.getApplicationContext())
                .get("project_group_id", null);
        params.addHeader("Authorization", token);
        // String concatenation turns a missing id into the text "null" rather than dropping the
        // parameter.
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
            public void onFailure(HttpException e, String msg) {
                // Only a first-page failure switches to the no-network screen; later pages keep
                // the rows already shown and just toast.
                if (pageIndex == 1) {
                    loadNonet();
                    UtilLog.e("tag", msg.toString());
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                pageIndex--;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // On success "msg" carries the JSON payload that Gson parses below; otherwise
                    // it is the error text shown to the user.
                    String errcode = jsonObject.getString("errcode");
                    String errmsg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        Gson gson = new Gson();
                        workOrderPublishBean = gson.fromJson(errmsg, WorkOrderPublishBean.class);
                        // A total of zero or less shows the empty state and leaves the current
                        // list and adapter untouched.
                        if (workOrderPublishBean.totalRecorder > 0) {
                            loadSuccess();
                            // Page 1 replaces the list and installs a new adapter; later pages
                            // append to the same list and only notify.
                            if (pageIndex == 1) {
                                orderBeanList.clear();
                                if (workOrderPublishBean.orders != null) {
                                    // The list now refers to the parsed page itself, and later
                                    // pages are added to it. If orders is null, the list stays
                                    // empty after the clear.
                                    orderBeanList = workOrderPublishBean.orders;
                                }
                                orderAdapter = new OrderAdapter();
                                super_recycler_view.setAdapter(orderAdapter);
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
                            ToastUtils.shortgmsg(context, errmsg);
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败" + errmsg);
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
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_work_order_publish, parent, false);
            return new LocalViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            WorkOrderPublishBean.OrderBean orderBean = orderBeanList.get(position);
            holder.tv_title.setText(orderBean.title);
            int order_status = -1;
            // Maps server status codes to display cases: "0" to 0, "1" to 1, "3" to 2 and "4" to
            // 3. Any other code keeps -1, no branch runs, and the status views keep whatever a
            // recycled holder last showed.
            switch (orderBean.order_status) {
                case "0":
                    order_status = 0;
                    break;
                case "1":
                    order_status = 1;
                    break;
                case "4":
                    order_status = 3;
                    break;
                case "3":
                    order_status = 2;
                    break;
            }
            switch (order_status) {
                case 0://待抢单
                    if (!TextUtils.isEmpty(orderBean.insert_time)) {
                        holder.tv_time_two.setText("" + TimeTools.parseTime(orderBean.insert_time, TimeTools.BAR_YMD_HM));
                    } else {
                        holder.tv_time_two.setText("");
                    }
                    holder.tv_time_two.setVisibility(View.VISIBLE);
                    holder.tv_task_type.setVisibility(View.VISIBLE);
                    holder.tv_time_one.setVisibility(View.GONE);
                    holder.tv_assess.setVisibility(View.GONE);
                    holder.tv_task_type.setText("待抢单");
                    holder.tv_task_type.setBackgroundColor(Color.parseColor("#525252"));
                    break;
                case 1://维修中
                    if (!TextUtils.isEmpty(orderBean.insert_time)) {
                        holder.tv_time_two.setText("" + TimeTools.parseTime(orderBean.insert_time, TimeTools.BAR_YMD_HM));
                    } else {
                        holder.tv_time_two.setText("");
                    }
                    holder.tv_time_two.setVisibility(View.VISIBLE);
                    holder.tv_task_type.setVisibility(View.VISIBLE);
                    holder.tv_time_one.setVisibility(View.GONE);
                    holder.tv_assess.setVisibility(View.GONE);
                    holder.tv_task_type.setText("维修中");

                    holder.tv_task_type.setBackgroundColor(getResources().getColor(R.color.bg_red));
                    break;
                case 2://待审核
                    if (!TextUtils.isEmpty(orderBean.insert_time)) {
                        holder.tv_time_two.setText("" + TimeTools.parseTime(orderBean.insert_time, TimeTools.BAR_YMD_HM));
                    } else {
                        holder.tv_time_two.setText("");
                    }
                    holder.tv_time_two.setVisibility(View.VISIBLE);
                    holder.tv_task_type.setVisibility(View.VISIBLE);
                    holder.tv_time_one.setVisibility(View.GONE);
                    holder.tv_assess.setVisibility(View.GONE);
                    holder.tv_task_type.setText("待审核");
                    holder.tv_task_type.setBackgroundColor(Color.parseColor("#EA6401"));
                    break;
                // Completed rows show the time in tv_time_one instead of tv_time_two.
                case 3://已完成
                    if (!TextUtils.isEmpty(orderBean.insert_time)) {
                        holder.tv_time_one.setText("" + TimeTools.parseTime(orderBean.insert_time, TimeTools.BAR_YMD_HM));
                    } else {
                        holder.tv_time_one.setText("");
                    }
                    holder.tv_time_one.setVisibility(View.VISIBLE);
                    holder.tv_assess.setVisibility(View.GONE);
                    holder.tv_time_two.setVisibility(View.GONE);
                    holder.tv_task_type.setText("已完成");
                    holder.tv_task_type.setBackgroundColor(getResources().getColor(R.color.bg_red));
                    break;
            }
            // Listeners read the list at click time, using the position captured when the row was
            // bound.
            holder.tv_assess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WorkOrderEvaluateActivity.class);
                    intent.putExtra("work_order_id", orderBeanList.get(position).work_order_id);
                    startActivity(intent);
                }
            });
            // Row taps open the detail screen from here; the touch listener added in bindListener
            // has empty handlers.
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WorkOrderDetailActivity.class);
                    intent.putExtra("work_order_id", orderBeanList.get(position).work_order_id);
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return orderBeanList.size();
        }
    }

    /**
     * Holds the row views looked up once per inflated item, so binding does not call findViewById
     * again.
     */
    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public TextView tv_time_one;
        public TextView tv_time_two;
        public TextView tv_task_type;
        public TextView tv_assess;
        public LinearLayout ll_item;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time_one = (TextView) itemView.findViewById(R.id.tv_time_one);
            tv_time_two = (TextView) itemView.findViewById(R.id.tv_time_two);
            tv_task_type = (TextView) itemView.findViewById(R.id.tv_task_type);
            tv_assess = (TextView) itemView.findViewById(R.id.tv_assess);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }
}
