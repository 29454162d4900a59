package com.mellania.ejianli.ui.dailymanager.quotadesign;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.QuotaDesignListBean;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:指标设计
 */
public class QuotaDesignFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    /**
     * Request code for the edit and detail screens. The list is not refreshed in onActivityResult;
     * onResume reloads it when this fragment comes back.
     */
    private static final int DETAIL_UPDATE = 1;

    private SuperRecyclerView super_recycler_view;
    private DeviceAdapter deviceAdapter;
    /**
     * 1-based number of the last requested page, where 0 means nothing is loaded yet. getDatas
     * increments it before sending, and a failure decrements it again.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    private QuotaDesignListBean quotaDesignListBean;

    private List<QuotaDesignListBean.CostBean> costBeanList = new ArrayList<>();
    private View view;
    private String project_group_id;
    private String status;
    private String type;


    /**
     * status and type are sent unchanged as query parameters with every page request.
     */
    public QuotaDesignFragment(String status, String type) {
        this.status = status;
        this.type = type;

    }

    @Override
    public View initView() {

        // bindViews must run before bindListener and initDatas, because both use
        // super_recycler_view.
        view = this.createViewLoad(R.layout.base_recyeclerview, 0, R.id.super_recycler_view);
        bindViews();
        bindListener();
        initDatas();
        return view;
    }

    private void initDatas() {
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        // 刷新监听
        super_recycler_view.setRefreshListener(this);
        // 是否加载监听
        super_recycler_view.setOnMoreListener(this);
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);

    }

    /**
     * 对super_recycler_view设置监听
     */
    private void bindListener() {
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // position indexes costBeanList, the same list the adapter shows.
                final QuotaDesignListBean.CostBean costBean = costBeanList.get(position);
                // 草稿
                String status = costBean.status;
                // Status "-1" (draft) opens the editor. Status "2" (rejected) opens the editor
                // only for its creator; everyone else gets the detail screen. Every other status
                // opens the detail screen.
                if ("-1".equals(status)) {
                    Intent intent_edit = new Intent(context, QuotaCostAnalysisActivity.class);
                    intent_edit.putExtra("plan_design_quota_cost_id", costBean.plan_design_quota_cost_id);
                    startActivityForResult(intent_edit, DETAIL_UPDATE);
                    // 已驳回
                } else if ("2".equals(status)) {
                    // Defaults to "", so the equals call is never made on null.
                    String my_user_id = SpUtils.getInstance(context).get("user_id", "");
                    String create_user_id = costBean.create_user_id;
                    // 是我自己创建的，我需要编辑再次提交
                    if (my_user_id.equals(create_user_id)) {
                        Intent intent_edit = new Intent(context, QuotaCostAnalysisActivity.class);
                        intent_edit.putExtra("plan_design_quota_cost_id", costBean.plan_design_quota_cost_id);
                        startActivityForResult(intent_edit, DETAIL_UPDATE);
                    } else {
                        Intent intent_detail = new Intent(context, QuotaCostAnalysisDetailActivity.class);
                        intent_detail.putExtra("plan_design_quota_cost_id", costBean.plan_design_quota_cost_id);
                        startActivityForResult(intent_detail, DETAIL_UPDATE);
                    }

                } else {
                    Intent intent_detail = new Intent(context, QuotaCostAnalysisDetailActivity.class);
                    intent_detail.putExtra("plan_design_quota_cost_id", costBean.plan_design_quota_cost_id);
                    startActivityForResult(intent_detail, DETAIL_UPDATE);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void getDatas() {
        // The first call after a reset sends pageIndex 1.
        pageIndex++;
        // Only the first load shows the full-screen loading state. Refreshes and later pages do
        // not.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = (String) SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String project_group_id = (String) SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("status", status + "");
        params.addQueryStringParameter("type", type + "");
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getCosts, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failed first page shows the no-network view. A failed later page only
                        // shows a toast. Either way pageIndex steps back, so the next request asks
                        // for the same page again.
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
                        // Clears the loading state even when errcode is not 200.
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");

                            UtilLog.e("tag", responseInfo.result);
                            if (Integer.parseInt(errcode) == 200) {
                                // 对gson抽取
                                quotaDesignListBean = JsonUtils.ToGson(msg, QuotaDesignListBean.class);
                                // A total of 0 shows the empty view and leaves the current list
                                // unchanged.
                                if (quotaDesignListBean.totalRecorder > 0) {
                                    if (pageIndex == 1) {// 是第一页
                                        costBeanList.clear();
                                        // The list is replaced by the response's own list, not
                                        // copied. The adapter is rebuilt so it shows the new list.
                                        costBeanList = quotaDesignListBean.costs;
                                        deviceAdapter = new DeviceAdapter();
                                        super_recycler_view.setAdapter(deviceAdapter);
                                        super_recycler_view.setLoadingMore(false);
                                    } else {
                                        // Later pages are appended to the list already shown.
                                        if (quotaDesignListBean.costs != null) {
                                            costBeanList.addAll(quotaDesignListBean.costs);
                                        }
                                        deviceAdapter.notifyDataSetChanged();// 提醒被更改过
                                    }
                                } else {

                                    loadNoData();
                                }


                            } else {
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

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from the first page, including on return from the edit or detail
        // screen.
        pageIndex = 0;
        getDatas();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Sets isFirst again so the reload shows the loading state.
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
        // Loads another page only while fewer items are held than the server total.
        // quotaDesignListBean comes from the last successful response.
        if (costBeanList.size() < quotaDesignListBean.totalRecorder) {
            getDatas();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_price;
        public TextView tv_title;
        public TextView tv_time;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }

    }

    class DeviceAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_quota_design, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            QuotaDesignListBean.CostBean costBean = costBeanList.get(position);
            // quoted_price is shown in units of 万元, inside 【】.
            BigDecimal bigDecimal = new BigDecimal(costBean.quoted_price);
            holder.tv_price.setText("【" +bigDecimal+ "万元】");
            holder.tv_title.setText(costBean.title);
            // 状态
            String status = costBean.status;
            // 草稿
            if ("-1".equals(status)) {
                // The time shown depends on status: insert_time for a draft, create_time for
                // pending, examine_time for rejected or approved. Any other status sets no time
                // text.
                holder.tv_time.setText(TimeTools.parseTime(costBean.insert_time, TimeTools.ZI_YMD_HM));
            } else if ("1".equals(status)) {// 待审核
                holder.tv_time.setText(TimeTools.parseTime(costBean.create_time, TimeTools.ZI_YMD_HM));
            } else if ("2".equals(status) || "3".equals(status)) {// 已驳回或者已批准
                holder.tv_time.setText(TimeTools.parseTime(costBean.examine_time, TimeTools.ZI_YMD_HM));
            }
        }

        @Override
        public int getItemCount() {
            return costBeanList.size();
        }
    }

}
