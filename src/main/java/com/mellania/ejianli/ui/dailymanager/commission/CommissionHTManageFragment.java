package com.mellania.ejianli.ui.dailymanager.commission;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.contract.activity.PaymentRequestMyDetailsActivity;
import com.mellania.ejianli.ui.contract.activity.PaymentRequestOKDetailsActivity;
import com.mellania.ejianli.ui.contract.entity.BLHtApproveListEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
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
 * 日常管理
 * 合同付款审批列表
 */
public class CommissionHTManageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {


    View view;
    /**
     * pageIndex starts at 0 because getDatas increments it before sending. Callers reset it to 0
     * to get page 1.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /** Counts page-1 requests so replies belonging to an earlier load are ignored. */
    private int requestSerial = 0;
    private SuperRecyclerView super_recycler_view;

    private PatrolFragmentAdapter patrolFragmentAdapter;
    private BLHtApproveListEntity blHtApproveListEntity;

    List<BLHtApproveListEntity.MsgBean.TasksBean> tasks = new ArrayList<>();


    @Override
    public View initView() {
        // The view and its first load are created only once. Later calls return the cached view
        // without requesting again.
        if (view == null) {
            view = createViewLoad(R.layout.base_recyeclerview, 0, R.id.super_recycler_view);
            bindViews();
            bindListener();
            getDatas();
        }
        return view;
    }


    private void bindListener() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red,
                R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 审批通过，查看详情
                if (tasks.get(position).approve_status == 3) {
                    Intent intent_detail = new Intent(context, PaymentRequestOKDetailsActivity.class);
                    intent_detail.putExtra("approve_id", tasks.get(position).approve_id);
                    startActivityForResult(intent_detail, 888);
                }
                // 审核不通过
                else if (tasks.get(position).approve_status == 5) {
                    Intent intent_detail = new Intent(context, PaymentRequestMyDetailsActivity.class);
                    intent_detail.putExtra("state_form", 1);
                    intent_detail.putExtra("approve_id", tasks.get(position).approve_id);
                    startActivityForResult(intent_detail, 888);
                } else {
                    Intent intent_detail = new Intent(context, PaymentRequestMyDetailsActivity.class);
                    intent_detail.putExtra("state_form", 0);
                    intent_detail.putExtra("approve_id", tasks.get(position).approve_id);
                    startActivityForResult(intent_detail, 888);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) view
                .findViewById(R.id.super_recycler_view);
    }

    /**
     * Unlike the other list, resuming does not reload. Data is fetched on first creation, refresh,
     * reload click and a successful return from a detail screen.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reset to 0 so the increment inside getDatas requests page 1 again.
        pageIndex = 0;
        getDatas();
    }

    /**
     * 请求网络数据
     */
    private void getDatas() {
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        // Incremented before the request is built, so the request and the callbacks all see the
        // page being fetched.
        pageIndex++;
        String api = ConstantUtils.getBLHtApproveList;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        final int requestedPage = pageIndex;
        if (requestedPage == 1) {
            requestSerial++;
        }
        final int serial = requestSerial;
        params.addQueryStringParameter("pageSize", "" + pageSize);
        // The full-screen loading state appears only while isFirst is set, and it is cleared here.
        // Later refreshes and pages keep the current list on screen.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpHandler<String> httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, api, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String str) {
                        Log.e("getBLPatrolThird", str);
                        if (serial != requestSerial) {
                            return;
                        }
                        if (requestedPage == 1) {
                            loadNonet();
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                        }
                        // Every failure steps the page back. A failed page 1 returns to 0, and a
                        // failed page 3 lets the next load-more retry page 3.
                        pageIndex--;
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("getBLPatrolThird", responseInfo.result.toString());
                        if (serial != requestSerial) {
                            return;
                        }

                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            String errcode = json.getString("errcode");
                            String msg = json.getString("msg");
                            // Content is shown before errcode is checked. A non-200 answer for
                            // page 1 then replaces it with the error screen.
                            loadSuccess();
                            if (errcode.equals("200")) {
                                // Unlike the other list, the whole response is parsed, with the
                                // page data under its msg object.
                                blHtApproveListEntity = JsonUtils.ToGson(responseInfo.result, BLHtApproveListEntity.class);
                                // A total of 0 means nothing to show, so the no-data state is used
                                // even on later pages.
                                if (blHtApproveListEntity.msg.totalRecorder > 0) {
                                    if (requestedPage == 1) {
                                        // Page 1 clears and refills the same list object the
                                        // adapter and click handler read, then attaches a fresh
                                        // adapter.
                                        tasks.clear();
                                        tasks.addAll(blHtApproveListEntity.msg.tasks);
                                        patrolFragmentAdapter = new PatrolFragmentAdapter();
                                        super_recycler_view.setAdapter(patrolFragmentAdapter);
                                        // Stops any load-more indicator left over from before the
                                        // refresh.
                                        super_recycler_view.setLoadingMore(false);
                                    } else {
                                        if (blHtApproveListEntity.msg.tasks != null) {
                                            tasks.addAll(blHtApproveListEntity.msg.tasks);
                                        }
                                        patrolFragmentAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    loadNoData();
                                }
                            } else {
                                if (requestedPage == 1) {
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
        // The request handler is passed to the base fragment.
        addXUtilThread(httpHandler);
    }

    /** 下拉刷新 */
    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1 through the same pre-increment.
        pageIndex = 0;
        getDatas();
    }

    /** 加载更多 */
    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore,
                            int maxLastVisiblePosition) {
        // 隐藏加载更多的进度条
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // More is fetched only while fewer rows are held than the server's total. With 40 held of
        // 45, page 3 is requested. With 45 of 45, nothing is sent.
        if (tasks.size() < blHtApproveListEntity.msg.totalRecorder) {
            getDatas();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_reason;// 付款事由
        private TextView tv_state;
        private TextView tv_money_number;
        private TextView tv_time;
        private TextView tv_pay_way;
        private TextView tv_change;


        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_reason = (TextView) itemView.findViewById(R.id.tv_reason);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            tv_money_number = (TextView) itemView.findViewById(R.id.tv_money_number);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_pay_way = (TextView) itemView.findViewById(R.id.tv_pay_way);
            tv_change = (TextView) itemView.findViewById(R.id.tv_change);
            // The change control in this shared row layout is always hidden in this list.
            tv_change.setVisibility(View.GONE);
        }
    }

    /**
     * 付款审批列表适配器
     */
    class PatrolFragmentAdapter extends RecyclerView.Adapter<LocalViewHolder> {
        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_fragment_patment_my, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            // Status 2 shows the next approver, 3 approved awaiting payment, 4 paid, and 5 the
            // approver who refused. The colour follows the state.
            switch (tasks.get(position).approve_status) {
                case 2:
                    holder.tv_state.setText(tasks.get(position).next_approve_user_name + "审批中");
                    holder.tv_state.setTextColor(context.getResources().getColor(R.color.state_contracts_0));
                    break;
                case 3:
                    holder.tv_state.setText("审批通过待付款");
                    holder.tv_state.setTextColor(context.getResources().getColor(R.color.state_contracts_1));
                    break;
                case 4:
                    holder.tv_state.setText("已付款");
                    holder.tv_state.setTextColor(context.getResources().getColor(R.color.state_contracts_0));
                    break;
                case 5:
                    holder.tv_state.setText(tasks.get(position).last_approve_user_name + "拒绝");
                    holder.tv_state.setTextColor(context.getResources().getColor(R.color.state_contracts_2));
                    break;
            }

            holder.tv_reason.setText("付款事由:" + tasks.get(position).reason);
            holder.tv_pay_way.setText(tasks.get(position).pay_method_name);

            // Both the amount and the date below switch between raw and formatted text on the same
            // pay_date check.
            if (StringUtil.isHideData(tasks.get(position).pay_date)) {
                holder.tv_money_number.setText("总额:" + tasks.get(position).pay_money + "元");
            } else {
                holder.tv_money_number.setText("总额:"
                        + StringUtil.toMoney(tasks.get(position).pay_money) + "元");
            }

            if (StringUtil.isHideData(tasks.get(position).pay_date)) {
                holder.tv_time.setText("申请时间:" + tasks.get(position).pay_date);
            } else {
                holder.tv_time.setText("申请时间:"
                        + TimeTools.parseTime(tasks.get(position).pay_date, TimeTools.BAR_YMD));
            }

        }

        @Override
        public int getItemCount() {
            return tasks.size();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 返回刷新
        if (requestCode == 888 && resultCode == Activity.RESULT_OK) {
            pageIndex = 0;
            getDatas();
        }
    }
}
