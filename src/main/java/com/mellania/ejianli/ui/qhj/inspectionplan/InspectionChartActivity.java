package com.mellania.ejianli.ui.qhj.inspectionplan;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

public class InspectionChartActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    private String unitType;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    /**
     * 已选开始时间
     */
    private String startTime;
    @BindView(R.id.activity_inspection_chart)
    LinearLayout activityInspectionChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_inspection_chart, R.id.rl_top, 0);
        ButterKnife.bind(this);
        fetchIntent();
        // 点击事件监听器
        setListener();
        // The settings entry is shown only for the two unit kinds checked here.
        if (!Util.isCurrentUnitIsZhiJianZhan(InspectionChartActivity.this) && !Util.isCurrentUnitIsJianShe(InspectionChartActivity.this)) {
            ivSetting.setVisibility(View.GONE);
        } else {
            ivSetting.setVisibility(View.VISIBLE);
        }
    }

    private void fetchIntent() {
        SpUtils spUtils = SpUtils.getInstance(InspectionChartActivity.this);
        unitType = spUtils.getString("unit_type", "");
    }


    private void setListener() {
        rlBack.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the ids below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back: {
                //返回
                finish();
            }
            break;
            case R.id.tv_search: {
                //搜索打开统计图
                getData();
            }
            break;
            case R.id.iv_setting: {
                // 点击设置
                startActivity(new Intent(InspectionChartActivity.this, InspectionProjectGradeActivity.class));
            }
            break;
            case R.id.tv_time: {
                //点击筛选时间
                showTimePicker();
            }
            break;
        }
    }

    private void getData() {
        String url = ConstantUtils.getPatrolPalnStatistics;
        String token = SpUtils.getInstance(context).get("token", null);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // With no month picked, this returns before the progress dialog exists, so no request is
        // sent and nothing needs dismissing.
        if (TextUtils.isEmpty(startTime)) {
            ToastUtils.shortgmsg(InspectionChartActivity.this, "请输入时间");
            return;
        }
        // Builds the month as yyyyMM from the stored timestamp: characters 0-4 are the year, and
        // 5-7 skip the one-character separator to take the two-digit month, as in the "yyyy年MM月"
        // form used on submit.
        params.addQueryStringParameter("month", TimeTools.parseTime(startTime).substring(0, 4) + TimeTools.parseTime(startTime).substring(5, 7));
        HttpUtils http = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context, "正在搜索");
        dialog.show();
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //  解析json串
                dialog.dismiss();
                UtilLog.e("tag", "" + responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String errMsg = jsonObject.getString("msg");
                    // errcode is compared as a string. A missing key throws JSONException, which
                    // is only printed.
                    if (errcode.equals("200")) {
                        // On success, "msg" holds an object whose result.mime is a URI. It is
                        // handed to whatever app handles ACTION_VIEW, and an empty value shows "no
                        // data" instead.
                        String mime = jsonObject.getJSONObject("msg").getJSONObject("result").getString("mime");
                        if (TextUtils.isEmpty(mime)) {
                            ToastUtils.shortgmsg(context, "暂无数据！");
                        } else {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(mime));
                            Util.openSanfangIntent(context, intent);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "请求失败" + errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context,
                        "请求失败,请检查网络");
                UtilLog.e("TAG", "" + s.toString());
                dialog.dismiss();
            }
        });
    }

    /**
     * 时间选择
     */
    private void showTimePicker() {
        // A new popup is built on every tap, so no state is kept between openings.
        PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View contentView = View.inflate(context, R.layout.pw_show_time_picker,
                null);
        final TimePickerView tpv_base = (TimePickerView) contentView
                .findViewById(R.id.tpv_base);

        // Picker type must stay 5 to match what getData expects from startTime.
        tpv_base.setPickerType(5);

        final TextView tv_cancle = (TextView) contentView
                .findViewById(R.id.tv_cancle);
        final TextView tv_submit = (TextView) contentView
                .findViewById(R.id.tv_submit);
        final TextView tv_clear = (TextView) contentView
                .findViewById(R.id.tv_clear);


        final String[] pickedTime = new String[1];
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String time) {
                // Runs on every scroll of the picker; only submit stores the last value scrolled
                // to, so cancelling keeps the earlier month.
                pickedTime[0] = TimeTools.createTime(time);

            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With nothing scrolled, submit falls back to the current month. Its "yyyy年MM月"
                // text is turned into a timestamp string so that getData parses it the same way.
                if (pickedTime[0] != null) startTime = pickedTime[0];
                if (!TextUtils.isEmpty(startTime))
                    tvTime.setText(TimeTools.parseTime(startTime).substring(0, 8));
                else {
                    startTime = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 8), "yyyy年MM月") + "";
                    tvTime.setText(TimeTools.getCurTime().substring(0, 8));
                }
                pw_timepicker.dismiss();
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });

        // Dims the screen while the popup is up; the dismiss listener below restores full alpha.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(contentView);
        // A background drawable is needed for outside touches and back to dismiss the popup.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        // Anchored to the root layout and shown at the bottom centre.
        pw_timepicker.showAtLocation(activityInspectionChart, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker
                .setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        Util.setScreenAlpha(InspectionChartActivity.this,
                                1f);
                    }
                });
    }
}
