package com.mellania.ejianli.ui.dailymanager.contentvalidation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.QuotaDesignListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single-choice picker of quota costs filtered by the "type" extra. The id passed in is
 * preselected. On confirm, the id, title and task_count are returned in the caller's own intent.
 */
public class ContentValidationAboutDesignActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    private SuperRecyclerView super_recycler_view;
    private int pageIndex = 0;
    private int pageSize = 20;
    private boolean isFirst = true;

    private QuotaDesignListBean quotaDesignListBean;
    private List<QuotaDesignListBean.CostBean> costBeanList = new ArrayList<>();
    private DeviceAdapter deviceAdapter;
    /**
     * The current choice. It starts from the intent and is updated both on tap and during row
     * binding.
     */
    private String plan_design_quota_cost_id; //预算id
    private String project_group_id;
    private String title;
    private String task_count;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        fetchIntent();
        bindViews();
        setListener();
        setBaseTitle("请选择关联");
        // No load happens here. onResume does the first load and reloads page 1 on every return.
        setRight1Text("确定");
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        plan_design_quota_cost_id = intent.getStringExtra("plan_design_quota_cost_id");
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
    }

    private void setListener() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);

        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        QuotaDesignListBean.CostBean costBean = costBeanList.get(position);
                        // This is single select. All flags are cleared before the tapped row is
                        // set, and a full notify redraws whichever row lost its tick.
                        for (int i = 0; i < costBeanList.size(); i++) {
                            costBeanList.get(i).isSelect = false;
                        }
                        costBean.isSelect = true; //单选
                        plan_design_quota_cost_id = costBean.plan_design_quota_cost_id;
                        title = costBean.title;
                        task_count = costBean.task_count;
                        deviceAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                })
        );
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Confirm does nothing while the list is empty or no id has been chosen. While the
        // preselected row has not been bound yet, the caller keeps its own choice.
        if (Util.isListNotNull(costBeanList)) {
            if (!TextUtils.isEmpty(plan_design_quota_cost_id) && title == null) {
                finish();
            } else if (!TextUtils.isEmpty(plan_design_quota_cost_id)) {
                // getIntent returns the same object each time, so the extras written here travel
                // with the result.
                Intent intent = getIntent();
                intent.putExtra("plan_design_quota_cost_id", plan_design_quota_cost_id);
                intent.putExtra("title", title);
                // A null task_count becomes the string "null".
                intent.putExtra("task_count", task_count + "");
                setResult(RESULT_OK, getIntent());
                finish();
            }
        }
    }


    private void getDatas() {
        pageIndex = pageIndex + 1;
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String projectGroup_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_group_id", projectGroup_id);
        requestParams.addQueryStringParameter("pageIndex", pageIndex + "");
        requestParams.addQueryStringParameter("pageSize", pageSize + "");
        // A missing type extra is sent as "null".
        requestParams.addQueryStringParameter("type", type + "");
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getQuotas,
                requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // If page 1 fails, the whole screen shows the no-network state. Later
                        // pages only show a toast. Either way the page number is rolled back.
                        if (pageIndex == 1) {
                            loadNonet();
                            UtilLog.e("tag", s.toString());
                            Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                        }
                        pageIndex--;
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", responseInfo.result);

                            if (Integer.parseInt(errcode) == 200) {
                                quotaDesignListBean = JsonUtils.ToGson(msg, QuotaDesignListBean.class);
                                if (quotaDesignListBean.totalRecorder > 0) {//数据有内容
                                    if (pageIndex == 1) {
                                        // A fresh page 1 has no isSelect flags, so the preselected
                                        // row is found by id match during binding.
                                        costBeanList.clear();
                                        costBeanList = quotaDesignListBean.costs;
                                        deviceAdapter = new DeviceAdapter();
                                        super_recycler_view.setAdapter(deviceAdapter);
                                        super_recycler_view.setLoadingMore(false);// 设置可以加载更多
                                    } else {
                                        if (quotaDesignListBean.costs != null) {
                                            costBeanList.addAll(quotaDesignListBean.costs);
                                        }
                                        deviceAdapter.notifyDataSetChanged();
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
        // This also performs the first load, while isFirst is still true. Only that first time
        // shows the loading overlay.
        pageIndex = 0;
        getDatas();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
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
        //界面总item小于服务器总item,获取数据
        if (costBeanList.size() < quotaDesignListBean.totalRecorder) {
            // Example: with 20 per page and totalRecorder 30, page 2 is fetched at 20 rows and
            // nothing more at 30.
            getDatas();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_price;
        public TextView tv_title;
        public TextView tv_time;
        public ImageView iv_select;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }

    class DeviceAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_select_quota_design, parent, false);
            return new LocalViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            QuotaDesignListBean.CostBean costBean = costBeanList.get(position);
            BigDecimal bigDecimal = new BigDecimal(costBean.quoted_price);
            holder.tv_price.setText("【" + bigDecimal + "万元】");
            holder.tv_title.setText(costBean.title);
            // Every row's id must be non-null here. A row that matches the stored id also copies
            // its title and task_count, so a choice passed in by the intent gets those values once
            // its row is bound.
            if (costBean.isSelect || costBean.plan_design_quota_cost_id.equals(plan_design_quota_cost_id)) {
                holder.iv_select.setSelected(true);
                plan_design_quota_cost_id = costBean.plan_design_quota_cost_id;
                title = costBean.title;
                task_count = costBean.task_count;
            } else {
                holder.iv_select.setSelected(false);
            }
            // The timestamp shown depends on status: -1 uses insert_time, 1 uses create_time, and
            // 2 or 3 use examine_time.
            if ("-1".equals(costBean.status)) {
                holder.tv_time.setText(TimeTools.parseTime(costBean.insert_time, TimeTools.ZI_YMD_HM));
            } else if ("1".equals(costBean.status)) {
                holder.tv_time.setText(TimeTools.parseTime(costBean.create_time, TimeTools.ZI_YMD_HM));
            } else if ("2".equals(costBean.status) || "3".equals(costBean.status)) {
                holder.tv_time.setText(TimeTools.parseTime(costBean.examine_time, TimeTools.ZI_YMD_HM));
            }
        }

        @Override
        public int getItemCount() {
            return costBeanList.size();
        }
    }
}
