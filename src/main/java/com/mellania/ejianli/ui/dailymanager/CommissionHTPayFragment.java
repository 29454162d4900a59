package com.mellania.ejianli.ui.dailymanager;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.contract.activity.WaitListConstractActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class CommissionHTPayFragment extends BaseFragment {


    View view;
    private TextView tv1;
    private TextView tv2;
    private TextView tvTimeNum1;
    private TextView tvTimeNum2;
    private TextView tvXxjdNum1;
    private TextView tvXxjdNum2;
    private TextView tvMonthNum1;
    private TextView tvMonthNum2;
    private TextView tvOtherNum1;
    private TextView tvOtherNum2;
    private TextView tvAllNum1;
    private TextView tvAllNum2;
    private TextView tvWaitNum1;
    private TextView tvWaitNum2;
    private TextView tvSpNum1;
    private TextView tvSpNum2;
    private TextView tvPayNum1;
    private TextView tvPayNum2;
    private LinearLayout llMain;
    private LinearLayout ll_1;
    private LinearLayout ll_2;
    private LinearLayout ll_3;
    private LinearLayout ll_4;
    private LinearLayout ll_5;
    private LinearLayout ll_6;
    private LinearLayout ll_7;
    private TextView tvIKnow;
    private FrameLayout fl_show;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_ht_pay, 0, R.id.ll_main);
        bindViews();
        bindListener();
        net();
        return view;
    }

    /**
     * GETs the summary for the stored project group. Only errcode "200" is parsed into ShowBean;
     * any other code shows msg as the error.
     */
    private void net() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String url = ConstantUtils.getHtApproveRemindBackLog;
        String token = SpUtils.getInstance(activity).get("token", null);
        String projectGroupId = SpUtils.getInstance(activity).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", projectGroupId);
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed request only shows a toast, so the views keep whatever they showed
                // before.
                ToastUtils.shortgmsg(activity, activity.getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getUserSignature", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if (errcode.equals("200")) {
                        ShowBean showBean = JsonUtils.ToGson(msg, ShowBean.class);
                        showData(showBean);
                    } else {
                        ToastUtils.shortgmsg(activity, msg);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }));

    }


    /**
     * Every ShowBean field used with equals must be non-null, or this throws before later rows are
     * filled.
     */
    private void showData(ShowBean showBean) {

        if (showBean.isRemind.equals("0")){
            fl_show.setVisibility(View.GONE);
            tvIKnow.setVisibility(View.GONE);

        }else{
            tv1.setVisibility(View.VISIBLE);
            tv1.setText(showBean.monthPriceRemindMessage);
            tv2.setText(showBean.amountRemindMessage);
        }
        // Each "new" count gets the same "+" text either way; only the colour differs. The check
        // is a string match on exactly "0", so "0.00" or "00" still turns the count red.
        if (showBean.newTimeCodeAmount.equals("0")){

            tvTimeNum1.setText("+"+showBean.newTimeCodeAmount);
        }else{
            tvTimeNum1.setText("+"+showBean.newTimeCodeAmount);
            tvTimeNum1.setTextColor(getResources().getColor(R.color.font_red));
        }
        // Running totals are shown as the server sends them, with a 元 suffix and no number
        // formatting.
        tvTimeNum2.setText(showBean.timeCodeAmount+"元");

        if (showBean.newScheduleAmount.equals("0")){

            tvXxjdNum1.setText("+"+showBean.newScheduleAmount);
        }else{
            tvXxjdNum1.setText("+"+showBean.newScheduleAmount);
            tvXxjdNum1.setTextColor(getResources().getColor(R.color.font_red));
        }
        tvXxjdNum2.setText(showBean.scheduleAmount+"元");

        if (showBean.newMonthPriceAmount.equals("0")){

            // The month-price and other rows use " + " with spaces, while the remaining rows use
            // "+".
            tvMonthNum1.setText( " + "+showBean.newMonthPriceAmount);
        }else{
            tvMonthNum1.setText( " + "+showBean.newMonthPriceAmount);
            tvMonthNum1.setTextColor(getResources().getColor(R.color.font_red));
        }
        tvMonthNum2.setText(showBean.monthPriceAmount+"元");

        if (showBean.newOtherAmount.equals("0")){

            tvOtherNum1.setText( " + "+showBean.newOtherAmount);
        }else{
            tvOtherNum1.setText( " + "+showBean.newOtherAmount);
            tvOtherNum1.setTextColor(getResources().getColor(R.color.font_red));
        }
        tvOtherNum2.setText(showBean.otherAmount+"元");

        if (showBean.newTotalAmount.equals("0")){

            tvAllNum1.setText("+"+showBean.newTotalAmount);
        }else{
            tvAllNum1.setText("+"+showBean.newTotalAmount);
            tvAllNum1.setTextColor(getResources().getColor(R.color.font_red));
        }
        tvAllNum2.setText(showBean.totalAmount+"元");

        if (showBean.newNotApproveAmount.equals("0")){

            tvWaitNum1.setText("+"+showBean.newNotApproveAmount);
        }else{
            tvWaitNum1.setText("+"+showBean.newNotApproveAmount);
            tvWaitNum1.setTextColor(getResources().getColor(R.color.font_red));
        }
        tvWaitNum2.setText(showBean.notApproveAmount+"元");

        if (showBean.newApprovingAmount.equals("0")){

            tvSpNum1.setText("+"+showBean.newApprovingAmount);
        }else{
            tvSpNum1.setText("+"+showBean.newApprovingAmount);
            tvSpNum1.setTextColor(getResources().getColor(R.color.font_red));
        }
        tvSpNum2.setText(showBean.approvingAmount+"元");



    }

    private void bindListener() {
        tvIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                netOK();
            }
        });
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WaitListConstractActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
            }
        });
        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WaitListConstractActivity.class);
                intent.putExtra("type",2);
                startActivity(intent);
            }
        });
        ll_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WaitListConstractActivity.class);
                intent.putExtra("type",3);
                startActivity(intent);
            }
        });
        ll_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WaitListConstractActivity.class);
                intent.putExtra("type",4);
                startActivity(intent);
            }
        });
        ll_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WaitListConstractActivity.class);
                intent.putExtra("type",5);
                startActivity(intent);
            }
        });
        ll_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WaitListConstractActivity.class);
                intent.putExtra("type",6);
                startActivity(intent);
            }
        });
        ll_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WaitListConstractActivity.class);
                intent.putExtra("type",7);
                startActivity(intent);
            }
        });

    }

    /**
     * POSTs a JSON body holding project_group_id to updateHtApproveRemindProcess to acknowledge
     * the reminder. Unlike net, this request is not passed to addXUtilThread.
     */
    private void netOK() {

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String url = ConstantUtils.updateHtApproveRemindProcess;
        String token = SpUtils.getInstance(context).get("token", null);
        String projectGroupId = SpUtils.getInstance(context).get("project_group_id", null);
        params.addHeader("Authorization", token);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("project_group_id", projectGroupId);
        Gson gson = new Gson();
        try {
            // Java always supports UTF-8, so the catch is not reached in practice. If it were, the
            // request would be sent with no body.
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getUserSignature", responseInfo.result.toString());

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if (errcode.equals("200")) {
                        // Success finishes the whole host activity rather than just hiding the
                        // reminder.
                        activity.finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


    }

    private void bindViews() {

        tv1 = (TextView) view.findViewById(R.id.tv1);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        tvTimeNum1 = (TextView) view.findViewById(R.id.tv_time_num1);
        tvTimeNum2 = (TextView) view.findViewById(R.id.tv_time_num2);
        tvXxjdNum1 = (TextView) view.findViewById(R.id.tv_xxjd_num1);
        tvXxjdNum2 = (TextView) view.findViewById(R.id.tv_xxjd_num2);
        tvMonthNum1 = (TextView) view.findViewById(R.id.tv_month_num1);
        tvMonthNum2 = (TextView) view.findViewById(R.id.tv_month_num2);
        tvOtherNum1 = (TextView) view.findViewById(R.id.tv_other_num1);
        tvOtherNum2 = (TextView) view.findViewById(R.id.tv_other_num2);
        tvAllNum1 = (TextView) view.findViewById(R.id.tv_all_num1);
        tvAllNum2 = (TextView) view.findViewById(R.id.tv_all_num2);
        tvWaitNum1 = (TextView) view.findViewById(R.id.tv_wait_num1);
        tvWaitNum2 = (TextView) view.findViewById(R.id.tv_wait_num2);
        tvSpNum1 = (TextView) view.findViewById(R.id.tv_sp_num1);
        tvSpNum2 = (TextView) view.findViewById(R.id.tv_sp_num2);
        tvPayNum1 = (TextView) view.findViewById(R.id.tv_pay_num1);
        tvPayNum2 = (TextView) view.findViewById(R.id.tv_pay_num2);
        tvIKnow = (TextView) view.findViewById(R.id.tv_i_know);
        llMain = (LinearLayout) view.findViewById(R.id.ll_main);
        ll_1 = (LinearLayout) view.findViewById(R.id.ll_1);
        ll_2 = (LinearLayout) view.findViewById(R.id.ll_2);
        ll_3 = (LinearLayout) view.findViewById(R.id.ll_3);
        ll_4 = (LinearLayout) view.findViewById(R.id.ll_4);
        ll_5 = (LinearLayout) view.findViewById(R.id.ll_5);
        ll_6 = (LinearLayout) view.findViewById(R.id.ll_6);
        ll_7 = (LinearLayout) view.findViewById(R.id.ll_7);
        fl_show = (FrameLayout) view.findViewById(R.id.fl_show);

    }


    /**
     * Gson target for the summary payload. Every field is a String, so amounts are displayed
     * exactly as received. Each field with the "new" prefix is the "+" increment shown in red when
     * not "0"; the field without the prefix is the matching total shown with 元.
     */
    class ShowBean {
        public String isRemind;
        public String monthPriceRemindMessage;
        public String amountRemindMessage;

        public String newTimeCodeAmount;
        public String timeCodeAmount;
        public String newScheduleAmount;
        public String scheduleAmount;
        public String newMonthPriceAmount;
        public String monthPriceAmount;
        public String newOtherAmount;
        public String otherAmount;
        public String newTotalAmount;
        public String totalAmount;
        public String newNotApproveAmount;
        public String notApproveAmount;
        public String newApprovingAmount;
        public String approvingAmount;

    }
}
