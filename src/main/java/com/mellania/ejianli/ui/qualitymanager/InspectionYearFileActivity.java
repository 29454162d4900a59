package com.mellania.ejianli.ui.qualitymanager;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 年报统计
 */
public class InspectionYearFileActivity extends BaseActivity {


    private ImageView iv_back;
    private TextView tv_group_company;
    private TextView tv_company;
    private TextView tv_year;
    private LinearLayout ll_time;
    private String statistics_type;
    private String year;
    private String model;
    private View view_top;
    private LinearLayout ll_all;
    private TextView tv_net;
    private static final int CONDITION = 0X001;
    private String selectYear;
    /**
     * bindViews must come before initData, which writes to tv_year and the tab views. initData
     * runs after setListener and registers the two tab listeners again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_inspection_year_file, R.id.ll_top, R.id.super_recycler_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }
    private void initData() {

        // year is kept as a string because it is sent unchanged as the "year" query parameter and
        // shown with the 年 suffix.
        year =Calendar.getInstance().get(Calendar.YEAR)+"";
        tv_year.setText(year+"年");
        //为true代表是加方
        if(Util.isCurrentUnitIsJiafang(context)){
            tv_group_company.setOnClickListener(this);
            tv_company.setOnClickListener(this);
            tv_group_company.setVisibility(View.VISIBLE);
            tv_group_company.setBackgroundResource(R.drawable.btn_red);
            tv_company.setBackgroundResource(R.drawable.btn_gray);
            statistics_type = "1";
        }else{
            statistics_type = "2";
            tv_group_company.setVisibility(View.GONE);
            tv_company.setBackgroundResource(R.drawable.btn_red);
        }

    }

    private void fetchIntent() {
        model = getIntent().getStringExtra("model");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_group_company = (TextView) findViewById(R.id.tv_group_company);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_year = (TextView) findViewById(R.id.tv_year);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        view_top = findViewById(R.id.view_top);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        tv_net = (TextView) findViewById(R.id.tv_net);
        // Uses the same SDK check as the status-bar call in onCreate, so this view appears only on
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        ll_time.setOnClickListener(this);
        tv_net.setOnClickListener(this);
        tv_group_company.setOnClickListener(this);
        tv_company.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_time:
                showTimePicker();
                break;

            // The tabs only switch statistics_type and the highlight. Nothing is fetched until
            // tv_net is clicked, which sends the current type, year and model.
            case R.id.tv_company:
                statistics_type ="2";
                tv_company.setBackgroundResource(R.drawable.btn_red);
                tv_group_company.setBackgroundResource(R.drawable.btn_gray);

                break;
            case R.id.tv_group_company:
                statistics_type ="1";
                tv_group_company.setBackgroundResource(R.drawable.btn_red);
                tv_company.setBackgroundResource(R.drawable.btn_gray);

                break;

            case R.id.tv_net:
                getData();
                break;


        }
    }

    /**
     *加载数据
     */
    private void getData() {
        // The dialog is dismissed on both the failure and success paths. A non-200 errcode shows
        // nothing beyond that dismissal.
        final Dialog dialog = Util.createProgressDialog(context,"正在生成");
        dialog.show();
        String url = ConstantUtils.statisticsGather;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        params.addQueryStringParameter("statistics_type", statistics_type);
        params.addQueryStringParameter("year", year);
        params.addQueryStringParameter("model", model);


        UtilLog.e("tag",  statistics_type+"--"+year+"--"+model );
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("statisticsGather", "" + s.toString());
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                UtilLog.e("statisticsGather", responseInfo.result.toString());

                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String errmsg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // "msg" holds a nested JSON string, and its "mime" value is handed to
                        // Util.openAllFile.
                        JSONObject jsonObjects = new JSONObject(errmsg);
                        String  mime = jsonObjects.getString("mime");

                        Util.openAllFile(context,mime,"");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
        // The handler is passed to BaseActivity through addXUtilThread.
        addXUtilThread(httpHandler);

    }

    /**
     * 显示时间选择器
     */
    private void showTimePicker() {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        tpv_base.setPickerType(4);
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // Only the first four characters are kept, so the picker's time string must begin
                // with a four-digit year. Otherwise Integer.parseInt throws on submit.
                selectYear = time.substring(0, 4);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // selectYear is a field and survives between popups. If the picker is not moved,
                // the year picked last time is reused; before any pick at all, the current year is
                // used.
                if (!TextUtils.isEmpty(selectYear)) {

                    int year1 = Calendar.getInstance().get(Calendar.YEAR);
                    // A future year is rejected with a toast, and the popup stays open. The
                    // current year itself passes.
                    if(year1>=  Integer.parseInt(selectYear)){

                        year = selectYear;
                        tv_year.setText(year+"年");
                        pw_timepicker.dismiss();

                    }else {
                        ToastUtils.shortgmsg(context, "不能选择未来年份！");
                    }

                } else {

                    year  = Calendar.getInstance().get(Calendar.YEAR)+"";
                    tv_year.setText(year+"年");
                    pw_timepicker.dismiss();

                }

            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });


        // Dims the screen while the popup is open. The dismiss listener restores full alpha
        // whether the popup closes by submit, cancel or an outside touch.
        Util.setScreenAlpha(InspectionYearFileActivity.this, 0.7f);
        pw_timepicker.setContentView(view);
        // A background drawable is set so that outside touches and back presses can dismiss the
        // popup on older platform versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(tv_year, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                Util.setScreenAlpha(InspectionYearFileActivity.this, 1.0f);
            }
        });
    }

}
