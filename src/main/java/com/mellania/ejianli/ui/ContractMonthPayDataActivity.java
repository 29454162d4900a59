package com.mellania.ejianli.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.ContractMonthPayListBean;
import com.mellania.ejianli.ui.contract.activity.PaymentRequestMyDetailsActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

/** 月度付款数据列表 **/

public class ContractMonthPayDataActivity extends BaseActivity {
    private RelativeLayout rl_name;
    private ImageView iv_arrow;
    private TextView tv_name;
    private String year_month;//月份
    private SuperRecyclerView super_recycler_view;
    private ContractMonthPayListBean contractMonthPayListBean;
    private BaseRecyclerViewAdapter<ContractMonthPayListBean.MonthPayBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        // Read year_month before getData(), which sends it as a query parameter.
        fetchIntent();
        // Views must be looked up before getData(), because the success callback writes to
        // rl_name, iv_arrow and tv_name.
        initView();
        setBaseTitle("月度付款");
        getData();
    }

    private void fetchIntent() {
        year_month = getIntent().getStringExtra("year_month");
    }

    private void initView() {
        rl_name = (RelativeLayout) findViewById(R.id.rl_name);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        tv_name = (TextView) findViewById(R.id.tv_name);
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        super_recycler_view.setLayoutManager(linearLayoutManager);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
    }

    /**
     * Shows the current approveLists. The adapter and its click listener are created and attached
     * only on the first call. Later calls only swap the list.
     */
    private void setData() {
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<ContractMonthPayListBean.MonthPayBean>(context, contractMonthPayListBean.approveLists, R.layout.item_month_pay) {
                @Override
                public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, ContractMonthPayListBean.MonthPayBean item) {
                    holder.setText(R.id.tv_reason, item.reason);
                    holder.setText(R.id.tv_money_number, "付款金额：" + item.pay_money + "元");
                    holder.setText(R.id.tv_time, "付款时间：" + TimeTools.parseTime(item.pay_date, TimeTools.BAR_YMD));
                }
            };

            adapter.setOnItemClickListener(new OnItemClickListener<ContractMonthPayListBean.MonthPayBean>() {
                @Override
                public void onItemClick(ViewGroup parent, View view, ContractMonthPayListBean.MonthPayBean item, int position) {
                    Intent intent = new Intent(context, PaymentRequestMyDetailsActivity.class);
                    // A fixed state_form of 5 is passed, with the approve id converted to int.
                    intent.putExtra("state_form", 5);
                    intent.putExtra("approve_id", Util.parseInt(item.approve_id));
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, ContractMonthPayListBean.MonthPayBean item, int position) {
                    return false;
                }
            });
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(contractMonthPayListBean.approveLists);
        }
    }

    private void getData() {
        loadStart();
        String url = ConstantUtils.getHtStatisticApproveList;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        // A missing stored value is sent as the text "null", because Java string concatenation
        // turns null into "null".
        params.addQueryStringParameter("project_group_id", project_group_id + "");
        params.addQueryStringParameter("year_month", year_month + "");
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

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
                // The loading state is cleared before parsing. This way it also ends when errcode
                // is not 200 or the JSON cannot be read.
                loadSuccess();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    // errcode must be numeric text. Only JSONException is caught below.
                    if (Integer.parseInt(errcode) == 200) {
                        // On 200, msg holds the list payload as JSON. For any other code it is the
                        // text shown to the user.
                        contractMonthPayListBean = JsonUtils.ToGson(msg, ContractMonthPayListBean.class);
                        rl_name.setVisibility(View.VISIBLE);
                        iv_arrow.setVisibility(View.VISIBLE);
                        // The monthly total is only written when there are items. An empty or null
                        // list shows the no-data view.
                        if (Util.isListNotNull(contractMonthPayListBean.approveLists)) {
                            tv_name.setText("[" + year_month + "]累计付款金额：" + contractMonthPayListBean.totalAmount + "元");
                            setData();
                        } else {
                            loadNoData();
                        }
                    } else {
                        // A non-200 answer reuses the no-network view and toasts the server's
                        // message.
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);

                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();

                }
            }
        }));
    }
}
