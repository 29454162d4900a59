package com.mellania.ejianli.ui.mypager;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetRewordOrder;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one reward order: its payment row, the platform refund row and the company refund row. It
 * offers a retry when the payment is still unpaid.
 */
public class RedPaperDetailActivity extends BaseActivity {
    private TextView tv_project_name;
    private TextView tv_task_type;
    private TextView tv_finish_time;
    private LinearLayout ll_zhifu;
    private ImageView iv_zhifu_icon;
    private TextView tv_zhifu_name;
    private TextView tv_zhifu_time;
    private TextView tv_zhifu_status;
    private LinearLayout ll_fanhuan;
    private ImageView iv_fanhuan_icon;
    private TextView tv_fanhuan_name;
    private TextView tv_fanhuan_time;
    private TextView tv_fanhuan_status;
    private RedPaperUtil redPaperUtil = new RedPaperUtil(context);
    private LinearLayout ll_content;
    private String reword_order_id;
    private TextView tv_to_aply;
    private String pay_out_trade_no;
    private LinearLayout ll_fanhuan_unit;
    private ImageView iv_fanhuan_icon_unit;
    private TextView tv_fanhuan_name_unit;
    private TextView tv_fanhuan_time_unit;
    private TextView tv_fanhuan_status_unit;
    private View iv_unit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_red_paper_detail);
        setBaseTitle("奖励记录");
        fetchIntent();
        bindViews();
        bindListener();
        getData();
    }

    private void bindListener() {
        redPaperUtil.setOnRedPaperDataChangeListener(new RedPaperUtil.OnRedPaperDataChangeListener() {
            @Override
            public void OnRedPaperDataChange(String status) {
                // Only status "1" counts as a change. Then the result is set to RESULT_OK so
                // the caller can refresh, and the order is reloaded.
                if ("1".equals(status)) {
                    setResult(RESULT_OK);
                    getData();
                }
            }
        });
        tv_to_aply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getZhiFuData();
            }
        });
    }


    /**
     * Either identifier may come from the intent, and each is sent only when non-null. After the
     * first load, parseData replaces reword_order_id with the server's value, so reloads use that
     * id.
     */
    private void getData() {
        String loadUrl = ConstantUtils.getRewordOrder;
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        if (reword_order_id != null) {
            params.addQueryStringParameter("reword_order_id", reword_order_id);
        }
        if (pay_out_trade_no != null) {
            params.addQueryStringParameter("pay_out_trade_no", pay_out_trade_no);
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在请求..");
        Util.showDialog(dialog, context);
        utils.send(HttpRequest.HttpMethod.GET, loadUrl, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObj = new JSONObject(responseInfo.result);
                    String errcode = jsonObj.getString("errcode");
                    String msg = jsonObj.getString("msg");
                    // errcode is compared as text. Any other code shows the empty state. A JSON
                    // error is only logged, and the dialog has already been dismissed.
                    if (errcode.equals("200")) {
                        GetRewordOrder rewordOrder = JsonUtils.ToGson(msg, GetRewordOrder.class);
                        parseData(rewordOrder.order);
                        // Kept on redPaperUtil after the views are filled, so a later payment flow
                        // can read the refund amount.
                        redPaperUtil.reword_back_money = rewordOrder.order.reword_back_amount;
                    } else {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "请求错误" + error.getExceptionCode());
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void parseData(GetRewordOrder.Order order) {
        reword_order_id = order.reword_order_id;
        tv_project_name.setText(order.project_group_name);
        tv_task_type.setText(order.opt_name);
        tv_finish_time.setText(TimeTools.parseTimeBar(order.pay_create_time));
        // Hidden on every parse and shown again only for pay_status "0". A reload after a
        // successful retry removes the button.
        tv_to_aply.setVisibility(View.GONE);
        tv_zhifu_name.setText("支付" + order.pay_total_amount + "元订单");
        // pay_status "1" is success, "0" is unpaid, and "-1" is cancelled. Every other value is
        // shown as failure. The refund section is visible only on success.
        if ("1".equals(order.pay_status)) {
            tv_zhifu_status.setText("成功");
            tv_zhifu_time.setText(TimeTools.parseTimeBar(order.pay_send_pay_date));
            ll_fanhuan.setVisibility(View.VISIBLE);
        } else {
            if ("0".equals(order.pay_status)) {
                tv_zhifu_status.setText("未支付");
                tv_to_aply.setVisibility(View.VISIBLE);
                ll_fanhuan.setVisibility(View.GONE);
            } else if ("-1".equals(order.pay_status)) {
                tv_zhifu_status.setText("已取消");
                ll_fanhuan.setVisibility(View.GONE);
            } else {
                tv_zhifu_status.setText("失败");
                ll_fanhuan.setVisibility(View.GONE);
            }
        }
        tv_fanhuan_name.setText("示例平台返还" + order.reword_back_amount + "元订单");
        // Any reword_status other than "1" is shown as failure.
        if ("1".equals(order.reword_status)) {
            tv_fanhuan_status.setText("成功");
            if ((order.reword_send_pay_date != null) && (!order.reword_send_pay_date.isEmpty())) {
                tv_fanhuan_time.setText(TimeTools.parseTimeBar(order.reword_send_pay_date));
            } else {
                tv_fanhuan_time.setText("");
            }
            // Runs after the payment block, so a successful refund shows the refund section even
            // when the payment block hid it.
            ll_fanhuan.setVisibility(View.VISIBLE);
        } else {
            if ("0".equals(order.reword_status)) {
                tv_fanhuan_status.setText("失败");
            } else {
                tv_fanhuan_status.setText("失败");
            }
        }
        tv_fanhuan_name_unit.setText("公司返还" + order.unit_reword_amount + "元订单");
        // unit_reword_status "1" is success, "0" is unpaid, and "-2" is insufficient balance.
        // Every other value means no reward.
        if ("1".equals(order.unit_reword_status)) {
            tv_fanhuan_status_unit.setText("成功");
            if ((order.unit_reword_send_pay_date != null) && (!order.unit_reword_send_pay_date.isEmpty())) {
                tv_fanhuan_time_unit.setText(TimeTools.parseTimeBar(order.unit_reword_send_pay_date));
            } else {
                tv_fanhuan_time_unit.setText("");
            }
            ll_fanhuan.setVisibility(View.VISIBLE);
        } else {
            if ("0".equals(order.unit_reword_status)) {
                tv_fanhuan_status_unit.setText("未支付");
            } else if ("-2".equals(order.unit_reword_status)) {
                tv_fanhuan_status_unit.setText("余额不足");
            } else {
                tv_fanhuan_status_unit.setText("无奖励");
            }
        }
    }

    /**
     * Asks the server for a fresh order string for the retry button. It relies on reword_order_id,
     * which is set by the intent or by a finished load. Non-200 replies and a null orderString
     * start no payment.
     */
    private void getZhiFuData() {
        String loadUrl = ConstantUtils.getRewordAlipayOrder;
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        if (reword_order_id != null) {
            params.addQueryStringParameter("reword_order_id", reword_order_id);
        }
        UtilLog.e("tag", "reword_order_id--" + reword_order_id);
        final Dialog dialog = Util.createProgressDialog(context, "正在请求..");
        Util.showDialog(dialog, context);
        utils.send(HttpRequest.HttpMethod.GET, loadUrl, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObj = new JSONObject(responseInfo.result);
                    String errcode = jsonObj.getString("errcode");
                    String msg = jsonObj.getString("msg");
                    if (errcode.equals("200")) {
                        OrderString orderBean = JsonUtils.ToGson(msg, OrderString.class);
                        if (orderBean.orderString != null) {
                            // These fields are refreshed on every retry, so a second tap replaces
                            // the previous order string.
                            redPaperUtil.context = context;
                            redPaperUtil.orderString = orderBean.orderString;
                            redPaperUtil.viewGroup = ll_content;
                            ZaiCizhiFu(orderBean.orderString);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "请求错误" + error.getExceptionCode());
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Gson target for the "msg" payload. The field name must match the "orderString" key.
     */
    public class OrderString{
        public String orderString;
    }

    /**
     * 再次支付
     * @param orderStringId
     */
    private void ZaiCizhiFu(String orderStringId) {
        redPaperUtil.payV2(context,orderStringId);
    }

    private void bindViews() {
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        tv_task_type = (TextView) findViewById(R.id.tv_task_type);
        tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);
        ll_zhifu = (LinearLayout) findViewById(R.id.ll_zhifu);
        iv_zhifu_icon = (ImageView) findViewById(R.id.iv_zhifu_icon);
        tv_zhifu_name = (TextView) findViewById(R.id.tv_zhifu_name);
        tv_zhifu_time = (TextView) findViewById(R.id.tv_zhifu_time);
        tv_zhifu_status = (TextView) findViewById(R.id.tv_zhifu_status);
        ll_fanhuan = (LinearLayout) findViewById(R.id.ll_fanhuan);
        iv_fanhuan_icon = (ImageView) findViewById(R.id.iv_fanhuan_icon);
        tv_fanhuan_name = (TextView) findViewById(R.id.tv_fanhuan_name);
        tv_fanhuan_time = (TextView) findViewById(R.id.tv_fanhuan_time);
        tv_fanhuan_status = (TextView) findViewById(R.id.tv_fanhuan_status);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_to_aply = (TextView) findViewById(R.id.tv_to_aply);
        ll_fanhuan_unit = (LinearLayout) findViewById(R.id.ll_fanhuan_unit);
        iv_fanhuan_icon_unit = (ImageView) findViewById(R.id.iv_fanhuan_icon_unit);
        tv_fanhuan_name_unit = (TextView) findViewById(R.id.tv_fanhuan_name_unit);
        tv_fanhuan_time_unit = (TextView) findViewById(R.id.tv_fanhuan_time_unit);
        tv_fanhuan_status_unit = (TextView) findViewById(R.id.tv_fanhuan_status_unit);
        iv_unit = findViewById(R.id.iv_unit);
    }

    /**
     * Both extras are optional. Null ones are left out of the request.
     */
    private void fetchIntent() {
        reword_order_id = getIntent().getStringExtra("reword_order_id");
        pay_out_trade_no = getIntent().getStringExtra("pay_out_trade_no");
    }
}
