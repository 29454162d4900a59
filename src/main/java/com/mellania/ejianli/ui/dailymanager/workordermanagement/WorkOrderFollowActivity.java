package com.mellania.ejianli.ui.dailymanager.workordermanagement;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.WorkOrderPublishBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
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
 * 工单追踪
 */
public class WorkOrderFollowActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private ImageView iv_back;
    private TextView tv_screen;
    private SuperRecyclerView super_recycler_view;
    private OrderAdapter orderAdapter;
    private int pageIndex = 0;
    private int pageSize = 20;// 每页数字
    private List<WorkOrderPublishBean.OrderBean> orderBeanList = new ArrayList<>();
    private WorkOrderPublishBean workOrderPublishBean;
    private Boolean isFirst = true;
    private String user_id;
    /**
     * Request code for the filter screen. onActivityResult only acts on this code with RESULT_OK.
     */
    private static final int SEARCH = 1;
    private String start_time; // 开始时间
    private String end_time; // 结束时间
    private String order_status; // 状态
    private String fault_type_id; // 检索类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the top bar and the list with BaseActivity's load-state handling, which drives
        // loadStart, loadSuccess, loadNoData and loadNonet.
        setViewLoad(R.layout.activity_work_order_follow, R.id.rl_top, R.id.super_recycler_view);
        bindViews();
        initDatas();
        bindListener();
        getDatas();
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_screen = (TextView) findViewById(R.id.tv_screen);
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
    }

    private void initDatas() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        // 分隔线
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        // 下拉刷新
        super_recycler_view.setRefreshListener(this);
        // 上拉加载更多
        super_recycler_view.setOnMoreListener(this);
    }

    private void bindListener() {
        // Read here, but no request on this screen sends it.
        user_id = SpUtils.getInstance(context).getString("user_id", "");
        iv_back.setOnClickListener(this);
        tv_screen.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_screen: // 筛选
                startActivityForResult(new Intent(this, OrderSearchActivity.class), SEARCH);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SEARCH: // 筛选
                if (resultCode == RESULT_OK) {
                    start_time = data.getStringExtra("start_time");
                    end_time = data.getStringExtra("end_time");
                    fault_type_id = data.getStringExtra("fault_type_id");
                    // A new filter starts again at page 1, so the result replaces the list instead
                    // of adding to it.
                    pageIndex = 0;
                    getDatas();
                }
                break;
        }
    }

    @Override
    public void onReloadClick() {// 重新加载
        super.onReloadClick();
        orderBeanList.clear();
        pageIndex = 0;
        // Setting isFirst again brings back the full-screen loading state, because this path
        // starts from an error screen.
        isFirst = true;
        getDatas();
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        getDatas();
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // Hides the library's bottom progress view, so no spinner shows while the next page loads.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // More pages are fetched only while fewer rows are held than the server's totalRecorder.
        // With pageSize 20 and totalRecorder 45, the third call asks for page 3, and the list then
        // stops at 45 rows.
        if (orderBeanList.size() < workOrderPublishBean.totalRecorder) {
            getDatas();
        }
    }

    /**
     * 获取数据
     */
    private void getDatas() {
        // Pages are 1-based: every caller resets pageIndex to 0 before calling, so the
        // pre-increment makes the first request page 1, and each load-more asks for the next page.
        // A failed request decrements it again, so a retry asks for the same page.
        pageIndex++;// 第n页
        // The full-screen loading state is shown only once, on the first load or after a reload.
        // Refreshes and later pages use the list's own indicators.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get(
                "token", null);
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get(
                "project_group_id", null);
        params.addHeader("Authorization", token); // 认证行
        params.addQueryStringParameter("project_group_id", project_group_id + ""); // 项目id
        // Asks for all five states (0 to 4) that onBindViewHolder knows how to show.
        params.addQueryStringParameter("order_status", "0,1,2,3,4");
        // Filters are sent only when set. An empty or null value leaves the parameter out.
        if (!TextUtils.isEmpty(start_time)) { // 条件检索：开始时间
            params.addQueryStringParameter("start_time", start_time + ""); // 开始时间
        }
        if (!TextUtils.isEmpty(fault_type_id)) { // 条件检索：故障名称
            params.addQueryStringParameter("fault_type_id", fault_type_id + ""); // 故障名称
        }
        if (!TextUtils.isEmpty(end_time)) { // 条件检索：结束时间
            params.addQueryStringParameter("end_time", end_time + ""); // 结束时间
        }
        // pageIndex has already been incremented above, so this sends the page being asked for.
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");

        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getWorkOrders,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String message) {
                        // Only a failed first page replaces the screen with the no-network view. A
                        // failed later page keeps the rows already shown and only shows a toast.
                        if (pageIndex == 1) {
                            loadNonet();
                            UtilLog.e("tag", message.toString());
                            Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                        }
                        pageIndex--;
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", responseInfo.result);
                            // On success "msg" holds the JSON payload for WorkOrderPublishBean. On
                            // any other errcode it holds a message shown to the user.
                            if (Integer.parseInt(errcode) == 200) {
                                Gson gson = new Gson();
                                workOrderPublishBean = gson.fromJson(msg,
                                        WorkOrderPublishBean.class);
                                // A totalRecorder of 0 shows the empty-data page instead of the
                                // list.
                                if (workOrderPublishBean.totalRecorder > 0) {// 返回数据集合大于0 的时候加载
                                    loadSuccess();
                                    // Page 1, from the first load, a refresh, a reload or a new
                                    // filter, replaces the list and attaches a new adapter. Later
                                    // pages append to the same list and only notify the adapter.
                                    if (pageIndex == 1) {
                                        orderBeanList.clear();
                                        if (null != workOrderPublishBean.orders)
                                            orderBeanList = workOrderPublishBean.orders;
                                        orderAdapter = new OrderAdapter();
                                        super_recycler_view.setAdapter(orderAdapter);
                                        // Clears the loading-more flag so scrolling to the bottom
                                        // can fire onMoreAsked again.
                                        super_recycler_view.setLoadingMore(false);// 设置加载更多为可加载状态
                                    } else {
                                        if (null != workOrderPublishBean.orders) {
                                            orderBeanList.addAll(workOrderPublishBean.orders);
                                            orderAdapter.notifyDataSetChanged();
                                        }

                                    }
                                } else {
                                    // 返回数据集合等于0 时
                                    loadNoData();
                                }

                            } else {
                                // Same rule as a network failure: page 1 shows the no-network
                                // view, later pages show a toast, and the page counter is rolled
                                // back.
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

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title, tv_time, tv_locate, tv_status, tv_assess;
        public LinearLayout ll_item;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_locate = (TextView) itemView.findViewById(R.id.tv_locate);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_assess = (TextView) itemView.findViewById(R.id.tv_assess);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    class OrderAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(context).inflate(
                    R.layout.item_work_order_follow, viewGroup, false);
            return new LocalViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final LocalViewHolder localViewHolder,
                                     final int position) {
            final WorkOrderPublishBean.OrderBean orderBean = orderBeanList
                    .get(position);
            // 标题
            localViewHolder.tv_title.setText(orderBean.title);
            // 定位
            localViewHolder.tv_locate.setVisibility(View.INVISIBLE);

            // 时间
            if (!TextUtils.isEmpty(orderBean.insert_time)) {
                // Rows without an insert_time get empty text. Clearing it matters because views
                // are recycled and could otherwise show an old row's time.
                localViewHolder.tv_time.setText(""
                        + TimeTools.parseTime(orderBean.insert_time,
                        TimeTools.BAR_YMD_HM));
            } else {
                localViewHolder.tv_time.setText("");
            }
            /*状态描述：0：待抢单，1：维修中，2：已挂起，3：待审核，4：已完成*/
            String status = orderBean.order_status;
            // Each status sets its text, text colour and background. An unknown status only clears
            // the text, so a recycled view keeps the previous row's colours.
            if ("0".equals(status)) { // 待抢单
                localViewHolder.tv_status.setText("待抢单");
                localViewHolder.tv_status.setTextColor(getResources().getColor(R.color.white));
                localViewHolder.tv_status.setBackgroundColor(Color.parseColor("#525252"));
            } else if ("1".equals(status)) { // 维修中
                localViewHolder.tv_status.setText("维修中");
                localViewHolder.tv_status.setTextColor(getResources().getColor(R.color.white));
                localViewHolder.tv_status.setBackgroundColor(Color.parseColor("#c2020f"));
            } else if ("2".equals(status)) { // 已挂起
                localViewHolder.tv_status.setText("已挂起");
                localViewHolder.tv_status.setTextColor(getResources().getColor(R.color.font_black));
                localViewHolder.tv_status.setBackgroundColor(Color.parseColor("#dfdfdf"));
            } else if ("3".equals(status)) { // 待审核
                localViewHolder.tv_status.setText("待审核");
                localViewHolder.tv_status.setTextColor(getResources().getColor(R.color.white));
                localViewHolder.tv_status.setBackgroundColor(Color.parseColor("#EA6401")); // 待审核:橙色
            } else if ("4".equals(status)) { // 已完成
                localViewHolder.tv_status.setText("已完成");
                localViewHolder.tv_status.setTextColor(getResources().getColor(R.color.white));
                localViewHolder.tv_status.setBackgroundColor(Color.parseColor("#27af74"));
            } else {
                localViewHolder.tv_status.setText("");
            }

            // 进入：工单详情
            localViewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WorkOrderDetailActivity.class);
                    // Reads the row from the list when the click happens, using the position
                    // captured at bind time.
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
}
