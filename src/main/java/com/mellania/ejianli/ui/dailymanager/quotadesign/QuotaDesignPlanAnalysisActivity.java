package com.mellania.ejianli.ui.dailymanager.quotadesign;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import com.mellania.ejianli.bean.PlanAnalysisBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.Relatedparty;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.dailymanager.contentvalidation.ContentValidationDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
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
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists cost breakdown plans and their totals for one unit. Authority "1" or "2" uses the unit_id
 * stored in preferences. Any other authority, including a missing one, must pick a company first.
 */
public class QuotaDesignPlanAnalysisActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final int GET_COMPANY_CODE = 1;
    private ImageView iv_back;
    private View view_top;
    private Drawable drawable;
    private SuperRecyclerView super_recycler_view;
    private List<PlanAnalysisBean.CostBean> costBeanList = new ArrayList<>();
    private PlanAnalysisBean planAnalysisBean;
    private DeviceAdapter deviceAdapter;
    private TextView tv_design_company;
    private String project_group_id;
    private String unit_id;
    private String authority;

    private Dialog dialog;
    private TextView tv_contract_limitation;
    private TextView tv_total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        setViewLoad(R.layout.activity_quota_design_plan_analysis, R.id.ll_top, R.id.ll_content);
        fetchIntent();
        bindViews();
        setListener();
        // For the picker path, data loads only after a company is chosen and getAuth returns
        // errcode "200".
        if (!("1".equals(authority) || "2".equals(authority))) {
            toSelectCompany();
        } else {
            tv_design_company.setVisibility(View.GONE);
            // Falls back to an empty string when no unit_id is stored.
            unit_id = SpUtils.getInstance(context).getString("unit_id", "");
            getDatas();

        }

    }



    private void toSelectCompany() {
        Intent intent1 = new Intent(this, Relatedparty.class);
        intent1.putExtra("type", 1);
        startActivityForResult(intent1, GET_COMPANY_CODE);
    }

    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        authority = getIntent().getStringExtra("authority");
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        tv_design_company = (TextView) findViewById(R.id.tv_design_company);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_contract_limitation = (TextView) findViewById(R.id.tv_contract_limitation);
    }


    private void setListener() {
        tv_design_company.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));

        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // One drawable instance is shared by every filled price cell as the right-hand arrow.
        // setCompoundDrawables draws it with these bounds as they are.
        drawable = getResources().getDrawable(R.drawable.arrow_normal);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                QuotaDesignPlanAnalysisActivity.this.finish();
                break;
            case R.id.tv_design_company:
                toSelectCompany();
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves unit_id and the list unchanged and starts no request.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GET_COMPANY_CODE:

                    unit_id = data.getStringExtra("unit_id");
                    String stringExtra = data.getStringExtra("unit_name");
                    tv_design_company.setText(stringExtra);

                    getAuth();
                    break;
            }
        }

    }

    /**
     * Checks that the chosen unit belongs to the user's team before loading. A non-"200" errcode
     * shows the no-permission toast. The progress dialog is dismissed on both success and failure.
     */
    private void getAuth() {
        RequestParams params = new RequestParams();

        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String projectGroupId1 = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", projectGroupId1);
        params.addQueryStringParameter("unit_id", unit_id);
        HttpUtils utils = new HttpUtils();
        dialog = Util.createProgressDialog(context, "正在获取权限");
        dialog.show();

        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTeamUserAuthority, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "请求权限失败");
                ToastUtils.shortgmsg(context.getApplicationContext(), "获取权限失败");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                UtilLog.e("tag", "请求权限成功" + responseInfo.result);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        JSONObject jsonObject1 = new JSONObject(msg);
                        // The value is discarded, but getString throws when "authority" is absent.
                        // The catch below then skips getDatas, so nothing loads.
                        jsonObject1.getString("authority");
                        getDatas();
                    } else {
                        com.mellania.utils.ToastUtils.show("非该公司小组成员，无权限");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Loads cost statistics for project_group_id and unit_id. A null unit_id is sent as the text
     * "null" because of the string concatenation.
     */
    private void getDatas() {
        loadStart();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("unit_id", unit_id + "");
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getCostStatistics, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                UtilLog.e("tag", msg.toString());
                Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    // A non-numeric errcode makes parseInt throw. The catch swallows it, and the
                    // list stays as it was.
                    if (Integer.parseInt(errcode) == 200) {
                        planAnalysisBean = JsonUtils.ToGson(msg, PlanAnalysisBean.class);
                        // Missing or empty costs shows the no-data state and leaves the totals
                        // text untouched. The contract line is set only when contract is present.
                        if (Util.isListNotNull(planAnalysisBean.costs)) {
                            costBeanList.clear();
                            if (planAnalysisBean.contract != null) {
                                BigDecimal b = new BigDecimal(planAnalysisBean.contract.contract_quota);
                                // Amounts are shown in 万元, i.e. units of ten thousand yuan.
                                tv_contract_limitation.setText("合同限定：" + b  + "万元");
                            }

                            BigDecimal c = new BigDecimal(planAnalysisBean.total);
                            tv_total.setText("合计：" + c + "万元");
                            // The list is replaced by the bean's own list, and a fresh adapter is
                            // set on every successful load.
                            costBeanList = planAnalysisBean.costs;
                            deviceAdapter = new DeviceAdapter();
                            super_recycler_view.setAdapter(deviceAdapter);
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Reload and pull-to-refresh both refetch with whatever unit_id is current.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    @Override
    public void onRefresh() {
        getDatas();
    }


    /**
     * Static, so it carries the context it needs to start activities. Each click target reads its
     * record id from the view tag set in onBindViewHolder.
     */
    static class LocalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public Context context;
        public TextView tv_quota_title;
        public TextView tv_quota_price;
        public LinearLayout ll_one;
        public TextView tv_one_price;
        public LinearLayout ll_two;
        public TextView tv_two_price;
        public LinearLayout ll_three;
        public TextView tv_three_price;
        public TextView tv_one_status;
        public TextView tv_two_status;
        public TextView tv_three_status;


        public LocalViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            tv_quota_title = (TextView) itemView.findViewById(R.id.tv_quota_title);
            tv_quota_price = (TextView) itemView.findViewById(R.id.tv_quota_price);
            ll_one = (LinearLayout) itemView.findViewById(R.id.ll_one);
            tv_one_price = (TextView) itemView.findViewById(R.id.tv_one_price);
            tv_one_status = (TextView) itemView.findViewById(R.id.tv_one_status);
            ll_two = (LinearLayout) itemView.findViewById(R.id.ll_two);
            tv_two_price = (TextView) itemView.findViewById(R.id.tv_two_price);
            tv_two_status = (TextView) itemView.findViewById(R.id.tv_two_status);
            ll_three = (LinearLayout) itemView.findViewById(R.id.ll_three);
            tv_three_price = (TextView) itemView.findViewById(R.id.tv_three_price);
            tv_three_status = (TextView) itemView.findViewById(R.id.tv_three_status);
            tv_quota_price.setOnClickListener(this);
            ll_one.setOnClickListener(this);
            ll_two.setOnClickListener(this);
            ll_three.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Tags are always Strings here. The price text opens the cost detail even when its tag
            // is null. The three cells open only when a non-empty id is tagged.
            String ids = (String) v.getTag();
            Intent intent;
            switch (v.getId()) {
                case R.id.tv_quota_price:
                    intent = new Intent(context, QuotaCostAnalysisDetailActivity.class);
                    intent.putExtra("plan_design_quota_cost_id", ids);
                    context.startActivity(intent);
                    break;
                // All three cells open the same detail screen; the tag decides which record.
                case R.id.ll_three:
                case R.id.ll_one:
                case R.id.ll_two:
                    if (!TextUtils.isEmpty(ids)) {
                        intent = new Intent(context, ContentValidationDetailActivity.class);
                        intent.putExtra("plan_design_content_validation_id", ids);
                        context.startActivity(intent);
                    }
                    break;
            }
        }
    }

    class DeviceAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new LocalViewHolder(LayoutInflater.from(context).inflate(R.layout.item_quota_design_plan_analysis, parent, false), context);
        }

        /**
         * Holders are recycled, so each row is first reset: status labels hidden, arrows removed,
         * prices set to "—". Only then are the row's validations applied.
         */
        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            PlanAnalysisBean.CostBean item = costBeanList.get(position);
            BigDecimal b = new BigDecimal(item.quoted_price);
            holder.tv_quota_price.setText("分解造价：" + b + "万元");
            holder.tv_quota_title.setText("造价分解方案：" + item.title);
            holder.tv_one_status.setVisibility(View.GONE);
            holder.tv_two_status.setVisibility(View.GONE);
            holder.tv_three_status.setVisibility(View.GONE);

            holder.tv_one_price.setCompoundDrawables(null, null, null, null);
            holder.tv_two_price.setCompoundDrawables(null, null, null, null);
            holder.tv_three_price.setCompoundDrawables(null, null, null, null);
            holder.tv_quota_price.setTag(item.plan_design_quota_cost_id);
            holder.ll_one.setTag(null);
            holder.ll_two.setTag(null);
            holder.ll_three.setTag(null);
            holder.tv_one_price.setText("—");
            holder.tv_two_price.setText("—");
            holder.tv_three_price.setText("—");

            // type "1", "2" and "3" fill the first, second and third cell; other types are
            // ignored. If two validations share a type, the later one in the list wins.
            if (Util.isListNotNull(item.contentValidations)) {
                for (int i = 0; i < item.contentValidations.size(); i++) {

                    if ("1".equals(item.contentValidations.get(i).type)) {
                        holder.tv_one_price.setText(Util.getDecimalCount(item.contentValidations.get(i).quoted_price) + "万元");
                        holder.tv_one_price.setCompoundDrawables(null, null, drawable, null);
                        // setCompoundDrawablePadding takes pixels, so this gap does not scale with
                        // screen density.
                        holder.tv_one_price.setCompoundDrawablePadding(10);
                        holder.ll_one.setTag(item.contentValidations.get(i).plan_design_content_validation_id);

                        // status "1" shows 待审核 and "2" shows 被驳回; any other status hides the
                        // label. The same mapping is repeated for cells two and three.
                        if ("1".equals(item.contentValidations.get(i).status)) {
                            holder.tv_one_status.setText("待审核");
                            holder.tv_one_status.setVisibility(View.VISIBLE);
                        } else if ("2".equals(item.contentValidations.get(i).status)) {
                            holder.tv_one_status.setText("被驳回");
                            holder.tv_one_status.setVisibility(View.VISIBLE);
                        } else {
                            holder.tv_one_status.setVisibility(View.GONE);
                        }

                    } else if ("2".equals(item.contentValidations.get(i).type)) {

                        holder.tv_two_price.setText(Util.getDecimalCount(item.contentValidations.get(i).quoted_price) + "万元");
                        holder.tv_two_price.setCompoundDrawables(null, null, drawable, null);
                        holder.tv_two_price.setCompoundDrawablePadding(10);
                        holder.ll_two.setTag(item.contentValidations.get(i).plan_design_content_validation_id);

                        if ("1".equals(item.contentValidations.get(i).status)) {
                            holder.tv_two_status.setText("待审核");
                            holder.tv_two_status.setVisibility(View.VISIBLE);
                        } else if ("2".equals(item.contentValidations.get(i).status)) {
                            holder.tv_two_status.setText("被驳回");
                            holder.tv_two_status.setVisibility(View.VISIBLE);
                        } else {
                            holder.tv_two_status.setVisibility(View.GONE);
                        }
                    } else if ("3".equals(item.contentValidations.get(i).type)) {

                        holder.tv_three_price.setText(Util.getDecimalCount(item.contentValidations.get(i).quoted_price) + "万元");
                        holder.tv_three_price.setCompoundDrawables(null, null, drawable, null);
                        holder.tv_three_price.setCompoundDrawablePadding(10);
                        holder.ll_three.setTag(item.contentValidations.get(i).plan_design_content_validation_id);

                        if ("1".equals(item.contentValidations.get(i).status)) {
                            holder.tv_three_status.setText("待审核");
                            holder.tv_three_status.setVisibility(View.VISIBLE);
                        } else if ("2".equals(item.contentValidations.get(i).status)) {
                            holder.tv_three_status.setText("被驳回");
                            holder.tv_three_status.setVisibility(View.VISIBLE);
                        } else {
                            holder.tv_three_status.setVisibility(View.GONE);
                        }
                    }

                }
            }
        }

        @Override
        public int getItemCount() {
            // The count follows costBeanList, which is replaced on each successful load.
            return costBeanList.size();
        }
    }

}
