package com.mellania.ejianli.ui.qualitymanager.dailyinspection;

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
import com.mellania.ejianli.utils.JsonUtils;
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
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick a year and a statistics scope, then asks the server to generate the yearly
 * file and opens the returned url.
 */
public class DailyYearFileActivity extends BaseActivity {


    private ImageView iv_back;
    private TextView tv_group_company;
    private TextView tv_company;
    private TextView tv_year;
    private LinearLayout ll_time;
    private View view_top;
    private LinearLayout ll_all;
    private TextView tv_net;
    private String year;
    private String type;//1质量，2安全
    private String statistics_type;
    private String selectYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_daily_year_file, R.id.ll_top, R.id.super_recycler_view);
        // The status bar is made transparent only on Lollipop and above. bindViews shows view_top
        // under the same condition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }


    private void initData() {
        Calendar mCalendar = Calendar.getInstance();
        year = mCalendar.get(Calendar.YEAR) + "";
        tv_year.setText(year + "年");
        // A Jiafang unit can choose group ("1") or company ("2") and starts on group. Other units
        // get company only, with the group button hidden.
        if (Util.isCurrentUnitIsJiafang(context)) {
            tv_group_company.setOnClickListener(this);
            tv_company.setOnClickListener(this);
            tv_group_company.setVisibility(View.VISIBLE);
            tv_group_company.setBackgroundResource(R.drawable.btn_red);
            tv_company.setBackgroundResource(R.drawable.btn_gray);
            statistics_type = "1";
        } else {
            statistics_type = "2";
            tv_group_company.setVisibility(View.GONE);
            tv_company.setBackgroundResource(R.drawable.btn_red);
        }
    }

    private void fetchIntent() {
        this.type = getIntent().getStringExtra("type");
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    /**
     * This runs before initData, so the group button has a listener even when initData later hides
     * it.
     */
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
            case R.id.tv_net:
                getData();
                break;
            case R.id.tv_group_company:
                // statistics_type "1" selects the group endpoints and "2" the company endpoints in
                // getData.
                statistics_type = "1";
                tv_group_company.setBackgroundResource(R.drawable.btn_red);
                tv_company.setBackgroundResource(R.drawable.btn_gray);
                break;
            case R.id.tv_company:
                statistics_type = "2";
                tv_company.setBackgroundResource(R.drawable.btn_red);
                tv_group_company.setBackgroundResource(R.drawable.btn_gray);
                break;
            default:
                break;
        }
    }


    private static final int CONDITION = 1;

    private void getData() {
        final Dialog dialog = Util.createProgressDialog(context, "正在生成");
        dialog.show();
        // If type is neither "1" nor "2", url stays empty and the request is still sent.
        String url = "";
        if ("1".equals(type)) {
            //质量
            if ("1".equals(statistics_type)) {
                //集团
                url = ConstantUtils.jtQualityDGroupStatisticsGather;
            } else {
                //公司
                url = ConstantUtils.jtQualityDUnitStatisticsGather;
            }
        } else if ("2".equals(type)) {
            //安全
            if ("1".equals(statistics_type)) {
                //集团
                url = ConstantUtils.jtSafetyEIGroupStatisticsGather;
            } else {
                //公司
                url = ConstantUtils.jtSafetyEIUnitStatisticsGather;
            }
        }
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).getString("token", "");
        params.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap<>();
        // The body carries the confirmed year shown in tv_year, not the picker's unconfirmed
        // selectYear.
        map.put("year",year);
        try {
            // If building the entity throws, the request still goes out, with no body.
            StringEntity entity = new StringEntity(JsonUtils.toJSonStr(map),"UTF-8");
            params.setBodyEntity(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UtilLog.e("statisticsGather", "" + msg.toString());
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        UtilLog.e("statisticsGather", result.result.toString());
                        // The dialog is closed before parsing, so it also closes when the response
                        // is not valid JSON.
                        dialog.dismiss();
                        try {
                            JSONObject obj = new JSONObject(result.result);
                            String errcode = obj.getString("errcode");
                            String msg = obj.getString("msg");
                            // msg is itself a JSON string holding "url". A non-200 errcode is
                            // ignored without any message.
                            if (errcode.equals("200")) {
                                JSONObject jsonObject = new JSONObject(msg);
                                String url = jsonObject.getString("url");
                                Util.openAllFile(context, url, "");// 打开文件

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        addXUtilThread(httpHandler);
    }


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
                // The first four characters of the picked time are taken as the year, so time must
                // start with a four-digit year.
                selectYear = time.substring(0, 4);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectYear is set only when the picker value changes. If it never changed,
                // submit falls back to the current year. It also keeps its value across later
                // popups.
                if (!TextUtils.isEmpty(selectYear)) {
                    Calendar mCalendar = Calendar.getInstance();
                    int year_ = mCalendar.get(Calendar.YEAR);
                    // The current year itself is accepted. A later year keeps the popup open and
                    // shows a toast.
                    if (year_ >= Integer.parseInt(selectYear)) {
                        year = selectYear;
                        tv_year.setText(year + "年");
                        pw_timepicker.dismiss();
                    } else {
                        ToastUtils.shortgmsg(context, "不能选择未来年份！");
                    }
                } else {
                    Calendar mCalendar = Calendar.getInstance();
                    year = mCalendar.get(Calendar.YEAR) + "";
                    tv_year.setText(year + "年");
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
        // The screen is dimmed to 0.7 while the popup is open. The dismiss listener restores it to
        // 1 for every dismiss path: cancel, submit, outside touch or back.
        Util.setScreenAlpha(DailyYearFileActivity.this, 0.7f);
        pw_timepicker.setContentView(view);
        // A background drawable is set so that outside touches and back can dismiss a focusable
        // PopupWindow on older platform versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(tv_year, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(DailyYearFileActivity.this, 1f);
            }
        });
    }

}
