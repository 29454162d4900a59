package com.mellania.ejianli.ui.dailymanager.quotadesign;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.QuotaContractLimitationDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.EditInputFilter;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Edit screen for the contract limitation. It prefills from the bean passed in the intent, posts
 * to contractAddQuota, and on success returns RESULT_OK with the original intent.
 */
public class QuotaContractLimitationActivity extends BaseActivity {

    private String project_group_id;
    private String token;
    private QuotaContractLimitationDetailBean quotaContractLimitationDetailBean;
    private TextView tv_square_metre;
    private EditText edit_price;
    private TextView tv_other;
    private TextView tv_time;
    private EditText edit_area;
    private TextView tv_submit;
    private String type;
    private String endTime;
    private LinearLayout ll_all;
    private String mEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_quota_contract_limitation);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    private void initData() {
        setBaseTitle("合同限定");
        //设置输入框
        edit_price.setFilters(new InputFilter[]{new EditInputFilter(6, 6)});
        edit_area.setFilters(new InputFilter[]{new EditInputFilter(9, 2)});
        tv_square_metre.setSelected(true);
        tv_other.setSelected(false);
        // The default type is "1" (per square metre) when no existing contract was passed.
        // Otherwise it is overwritten from the bean below.
        type = "1";
        if (quotaContractLimitationDetailBean != null && quotaContractLimitationDetailBean.contract != null) {
            // Only "1" counts as per square metre. Any other stored value, including null, selects
            // "other" and maps to "0".
            if ("1".equals(quotaContractLimitationDetailBean.contract.type)) {
                tv_square_metre.setSelected(true);
                tv_other.setSelected(false);
                type = "1";
            } else {
                tv_square_metre.setSelected(false);
                tv_other.setSelected(true);
                type = "0";
            }
            BigDecimal bd = new BigDecimal(quotaContractLimitationDetailBean.contract.contract_quota);
            edit_price.setText(bd + "");
            BigDecimal bdS = new BigDecimal(quotaContractLimitationDetailBean.contract.contract_area);
            edit_area.setText(bdS + "");
            tv_time.setText(TimeTools.parseTime(quotaContractLimitationDetailBean.contract.end_time, TimeTools.ZI_YMD_HM));
            // mEndTime keeps the raw timestamp that submit sends as end_time. tv_time only shows
            // its formatted form.
            mEndTime = quotaContractLimitationDetailBean.contract.end_time;
        }


    }

    private void fetchIntent() {
        // These fields are filled here, but submit reads token and project_group_id from
        // preferences again instead of using them.
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        token = SpUtils.getInstance(this).getString("token", "");
        quotaContractLimitationDetailBean = (QuotaContractLimitationDetailBean) getIntent().getSerializableExtra("quotaContractLimitationDetailBean");
    }

    private void bindViews() {
        tv_square_metre = (TextView) findViewById(R.id.tv_square_metre);
        edit_price = (EditText) findViewById(R.id.edit_price);
        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_time = (TextView) findViewById(R.id.tv_time);
        edit_area = (EditText) findViewById(R.id.edit_area);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
    }

    private void setListener() {
        tv_square_metre.setOnClickListener(this);
        tv_other.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_square_metre:
                type = "1";
                tv_square_metre.setSelected(true);
                tv_other.setSelected(false);
                break;
            case R.id.tv_other:
                type = "0";
                tv_square_metre.setSelected(false);
                tv_other.setSelected(true);
                break;
            case R.id.tv_time:
                showMonthTimePicker();
                break;
            case R.id.tv_submit:
                // Checks run in the order quota, area, end time. The first empty one shows a toast
                // and stops the submit. The time check looks at the label, which is only filled
                // together with mEndTime.
                if (TextUtils.isEmpty(edit_price.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入合同控制额！");
                    return;
                }
                if (TextUtils.isEmpty(edit_area.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入合同面积！");
                    return;
                }
                if (TextUtils.isEmpty(tv_time.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请选择截止时间！");
                    return;
                }
                submit();
                break;
        }
    }

    private void showMonthTimePicker() {
        // Cleared on every open, so confirming without touching the wheel falls back to the
        // current time instead of an earlier pick.
        endTime = "";
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LayoutParams.MATCH_PARENT);
        View popUpwindowView = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView timePickerView = (TimePickerView) popUpwindowView.findViewById(R.id.tpv_base);
        timePickerView.setPickerType(3);
        TextView tv_cancle = (TextView) popUpwindowView.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) popUpwindowView.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) popUpwindowView.findViewById(R.id.tv_clear);
        timePickerView.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // The picker reports a formatted string. It is stored as a timestamp parsed with
                // the same ZI_YMD_HM pattern used for display.
                endTime = TimeTools.date2TimeStamp(time, TimeTools.ZI_YMD_HM) + "";
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(endTime)) {
                    mEndTime = endTime;
                    tv_time.setText(TimeTools.parseTime(mEndTime, TimeTools.ZI_YMD_HM));
                } else {
                    // Nothing was scrolled, so the current time is used and both mEndTime and the
                    // label are set from it.
                    endTime = TimeTools.date2TimeStamp(TimeTools.getCurTime(), TimeTools.ZI_YMD_HM) + "";
                    mEndTime = endTime;
                    tv_time.setText(TimeTools.parseTime(mEndTime, TimeTools.ZI_YMD_HM));
                }
                pw_timepicker.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw_timepicker.dismiss();
            }
        });
        // Dims the activity while the picker is open. The dismiss listener restores alpha 1.0 for
        // every way of closing: cancel, confirm or an outside tap.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(popUpwindowView);
        // A background drawable is set so that, together with setOutsideTouchable, tapping outside
        // closes the popup.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(QuotaContractLimitationActivity.this, 1.0f);
            }
        });
    }

    private void submit() {
        String contract_quota = edit_price.getText().toString().trim();
        // Trailing zeros are stripped only when a dot appears after the first character. For
        // example, "12.500" becomes "12.5", and "12.000" becomes "12." and then "12". "100" has no
        // dot and keeps its zeros. ".50" starts with the dot and is left as is.
        if (contract_quota.indexOf(".") > 0) {
            //正则表达
            contract_quota = contract_quota.replaceAll("0+?$", "");
            //去掉多余的.
            contract_quota = contract_quota.replaceAll("[.]$", "");
        }

        String contract_area = edit_area.getText().toString().trim();
        if (contract_area.indexOf(".") > 0) {
            //正则表达
            contract_area = contract_area.replaceAll("0+?$", "");
            //去掉多余的.
            contract_area = contract_area.replaceAll("[.]$", "");
        }

        HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        // Read again from preferences with a null default. If the key is absent, the concatenation
        // below sends the text "null".
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        rp.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        //此处将关键值拼接到一个Map集合中，在调用下面的转换GSON方法
        map.put("project_group_id", project_group_id + "");
        map.put("type", type + "");
        map.put("contract_quota", contract_quota + "");
        map.put("end_time", mEndTime + "");
        map.put("contract_area", contract_area + "");

        try {
            StringEntity stringEntity = new StringEntity(JsonUtils.toJSonStr(map), "UTF-8");
            rp.setBodyEntity(stringEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Both the failure and success callbacks dismiss this dialog.
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.contractAddQuota, rp, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                UtilLog.e("tag", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Only errcode "200" counts as success. RESULT_OK makes the detail screen
                    // reload. Any other code shows msg and keeps the form open. A parse exception
                    // is only printed.
                    if (errcode.equals("200")) {
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }
}
