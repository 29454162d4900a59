package com.mellania.ejianli.ui.dailymanager.environmentalmonitoring;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.EnvironmentSettingListBean;
import com.mellania.ejianli.bean.PMBean;
import com.mellania.ejianli.bean.PMChartBean;
import com.mellania.ejianli.bean.PMMonthBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.PMChartView;
import com.mellania.ejianli.view.PMTemperatureChartView;
import com.mellania.ejianli.view.PMTenChartView;
import com.mellania.ejianli.view.PMTwoFiveChartView;
import com.mellania.ejianli.view.newcalendar.ClickDataListener;
import com.mellania.ejianli.view.newcalendar.MonthChangeListener;
import com.mellania.ejianli.view.newcalendar.NewCalendarView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail page for one environment reading type: a chart of one day's records, the list of warning
 * tasks for that day, and a calendar that marks the days of a month that have data.
 */
public class PmTwoFiveActivity extends BaseActivity {
    private String currentTime;
    private NewCalendarView calendar_view;
    private ImageView iv_calendar;
    private boolean calendar_open = false;
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private TextView tv_title;
    private LinearLayout ll_chart;
    private TextView tv_time;
    private LinearLayout ll_task;
    private String value;
    private TextView tv_local_value;
    private String type;
    private View view_top;
    private ImageView iv_back;
    private PMBean pmBean;
    private String project_group_id;
    private String smart_environment_id;
    private String todayMinutes;
    private String token;
    private int searchYear;
    private int searchMonth;
    private int searchDay;
    private int mPosition;
    private PMMonthBean pmMonthBean;
    private EnvironmentSettingListBean.StandardBean standardBean;
    private static final int UPDATE_DATA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_pm_two_five, R.id.ll_top, R.id.scroll_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // The order matters. fetchIntent sets currentTime, value and type, and bindViews sets the
        // views. initData reads both, and getData needs the token and ids.
        fetchIntent();
        bindViews();
        setListener();
        initData();
        getData();
    }

    /**
     * tv_time starts with the date of currentTime. It is "now" in seconds here, so the page opens
     * on today.
     */
    private void initData() {
        tv_time.setText(TimeTools.parseTime(currentTime, TimeTools.ZI_YMD) + "    " + TimeTools.getWeekByDate(TimeTools.parseTime(currentTime, TimeTools.ZI_YMD)));

        // These fields come from the device clock and stay fixed. Later, "today" is tested against
        // these fields, not against the searched day.
        Calendar ca = Calendar.getInstance();
        currentYear = ca.get(Calendar.YEAR);
        currentMonth = ca.get(Calendar.MONTH) + 1;
        currentDay = ca.get(Calendar.DAY_OF_MONTH);


        searchYear = currentYear;
        searchMonth = currentMonth;
        searchDay = currentDay;

        int weekday = 0;
        // The first eight characters of getCurTime() must be year and month in the 年/月 form this
        // pattern parses. Appending "01日" gives the first day of the month. If parsing fails,
        // weekday stays 0.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            ca.setTime(dateFormat.parse(TimeTools.getCurTime().substring(0, 8) + "01日"));

            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so weekday is 0 to 6: the column where day 1
            // sits.
            weekday = ca.get(Calendar.DAY_OF_WEEK) - 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // This is the calendar cell index of today. If the month starts on a Wednesday (weekday 3)
        // and today is the 17th, the position is 17 + 3 - 1 = 19.
        mPosition = currentDay + weekday - 1;
        calendar_view.setTime(searchYear, searchMonth, searchDay, mPosition);

        // A missing or empty extra is shown as 0.
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        // The type codes are 1 PM2.5, 2 PM10, 3 temperature, 4 humidity, 5 wind speed and 6 noise.
        // Any other code leaves the title and current value unset.
        if ("1".equals(type)) {
            tv_title.setText("PM2.5");
            tv_local_value.setText("当前值：" + value + "μg/m³");
        } else if ("2".equals(type)) {
            tv_title.setText("PM10");
            tv_local_value.setText("当前值：" + value + "μg/m³");
        } else if ("3".equals(type)) {
            tv_title.setText("温度");
            tv_local_value.setText("当前值：" + value + "°C");
        } else if ("4".equals(type)) {
            tv_title.setText("湿度");
            tv_local_value.setText("当前值：" + value + "%RH");
        } else if ("5".equals(type)) {
            tv_title.setText("风速");
            tv_local_value.setText("当前值：" + value + "m/s");
        } else if ("6".equals(type)) {
            tv_title.setText("噪声");
            tv_local_value.setText("当前值：" + value + "dB");
        }
        if (TextUtils.isEmpty(value)) {
            tv_local_value.setText("当前值：无数据");
        }
    }

    /**
     * A reload restarts from the standards request, so the thresholds are read again before the
     * day data.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private void fetchIntent() {
        // currentTime is always epoch seconds as a string. The start_time and end_time parameters
        // and todayMinutes are derived from it.
        currentTime = System.currentTimeMillis() / 1000 + "";
        value = getIntent().getStringExtra("value");
        type = getIntent().getStringExtra("type");
        smart_environment_id = getIntent().getStringExtra("smart_environment_id");
        token = SpUtils.getInstance(this).getString("token", "");
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
    }

    private void bindViews() {
        iv_back = findViewById(R.id.iv_back);
        iv_calendar = findViewById(R.id.iv_calendar);
        ll_task = findViewById(R.id.ll_task);
        tv_time = findViewById(R.id.tv_time);
        tv_local_value = findViewById(R.id.tv_local_value);
        calendar_view = findViewById(R.id.calendar_view);
        tv_title = findViewById(R.id.tv_title);
        ll_chart = findViewById(R.id.ll_chart);
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_calendar.setOnClickListener(this);
        calendar_view.setMonthChangeListener(new MonthChangeListener() {
            @Override
            public void monthChange(String year, String month) {
                UtilLog.e("tag", year + "---" + month);
                // The calendar passes year and month as strings. They are joined as "year/month"
                // without extra padding here.
                getMonthData(year + "/" + month);
            }
        });
        calendar_view.setClickDataListener(new ClickDataListener() {
            @Override
            public void clickData(String year, String month, String data, int position) {
                // choiceDay is in 年/月/日 form and is parsed with TimeTools.ZI_YMD for the weekday
                // and the timestamp.
                String choiceDay = year + "年" + month + "月" + data + "日";

                // Integer.parseInt throws NumberFormatException if the calendar hands over a
                // non-numeric string.
                searchYear = Integer.parseInt(year);
                searchMonth = Integer.parseInt(month);
                searchDay = Integer.parseInt(data);

                // For today, the header date is formatted from the current clock. For other days,
                // the text is built directly from the clicked values.
                if (currentYear == searchYear && currentMonth == searchMonth && currentDay == searchDay) {
                    tv_time.setText(TimeTools.parseTime(System.currentTimeMillis() / 1000 + "", TimeTools.ZI_YMD) + "    " + TimeTools.getWeekByDate(choiceDay));
                } else {
                    tv_time.setText(choiceDay + "    " + TimeTools.getWeekByDate(choiceDay));
                }
                mPosition = position;
                // Changing currentTime moves every later day request, including the refresh after
                // a task is dealt with, to the clicked day.
                currentTime = TimeTools.date2TimeStamp(choiceDay, TimeTools.ZI_YMD) + "";
                getData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_calendar:
                if (calendar_open) {
                    calendar_open = false;
                    calendar_view.setVisibility(View.GONE);
                } else {
                    calendar_open = true;
                    // The month is zero-padded, so 3 gives "/03" and 11 gives "/11". This always
                    // requests the device's current month, not the searched one.
                    if (currentMonth < 10) {
                        getMonthData(currentYear + "/0" + currentMonth);
                    } else {
                        getMonthData(currentYear + "/" + currentMonth);
                    }
                    calendar_view.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    //获取当天数据
    private void getData() {

        // The standards request runs first, and getDayData starts only from its success callback.
        // That way standardBean is chosen before setData draws the threshold lines.
        loadStart();
        addXUtilThread(EnvironmentModel.getEnvironmentStandard(context, project_group_id, new OnRequestListener<EnvironmentSettingListBean>() {
            @Override
            public void onSuccess(EnvironmentSettingListBean result) {
                // The first standard whose type matches wins. If none matches, standardBean keeps
                // whatever an earlier call set.
                if (result.standards != null && result.standards.size() > 0) {
                    for (int i = 0; i < result.standards.size(); i++) {
                        if (type.equals(result.standards.get(i).type)) {
                            standardBean = result.standards.get(i);
                            break;
                        }
                    }
                }
                getDayData();
            }

            @Override
            public void onError(String msg) {
                // On error, the day data is not requested at all.
                ToastUtils.shortgmsg(context, msg + "");
                loadNonet();
            }

            @Override
            public void onTimeOut(String msg) {

            }
        }));
    }

    //获取当天数据
    private void getDayData() {

        // This is the midnight timestamp of the day in currentTime. Record times are measured from
        // it to place points on the chart.
        todayMinutes = TimeTools.createTime(TimeTools.parseTime(currentTime + "", TimeTools.ZI_YMD) + " 00:00:00");

        String getEnvironmentDay = ConstantUtils.getEnvironmentDay;
        HttpUtils httpUtils = new HttpUtils();
        // The cache expiry is 1000 ms, so a repeated GET for the same URL more than a second later
        // goes to the server again.
        httpUtils.configDefaultHttpCacheExpiry(1000 * 1);
        httpUtils.configDefaultHttpCacheExpiry(1000 * 1);
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", token);
        rp.addQueryStringParameter("project_group_id", project_group_id);
        rp.addQueryStringParameter("type", type);
        rp.addQueryStringParameter("smart_environment_id", smart_environment_id);
        rp.addQueryStringParameter("start_time", currentTime);
        // Both bounds carry the same timestamp.
        rp.addQueryStringParameter("end_time", currentTime);
        UtilLog.e("tag", "---" + currentTime);
        loadStart();
        HttpHandler<String> httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET,
                getEnvironmentDay, rp, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The loading state is cleared before parsing. A JSONException is only
                        // printed and leaves the page without a chart update.
                        loadSuccess();

                        UtilLog.e("tag", responseInfo.result.toString());
                        try {

                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errCode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // errcode "200" means success. In that case "msg" holds the payload as
                            // a JSON string; otherwise it holds the error text.
                            if (errCode.equals("200")) {
                                pmBean = JsonUtils.ToGson(msg, PMBean.class);
                                if (pmBean != null) {
                                    setData();
                                } else {
                                    loadNoData();
                                }
                            } else {
                                loadNonet();
                                ToastUtils.shortgmsg(context, "请求失败" + msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                    }

                });

        addXUtilThread(httpHandler);
    }


    //获取月数据
    private void getMonthData(String times) {
        String getEnvironmentMonth = ConstantUtils.getEnvironmentMonth;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configDefaultHttpCacheExpiry(1000 * 1);
        httpUtils.configDefaultHttpCacheExpiry(1000 * 1);
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", token);
        rp.addQueryStringParameter("project_group_id", project_group_id);
        rp.addQueryStringParameter("type", type);
        rp.addQueryStringParameter("smart_environment_id", smart_environment_id);
        rp.addQueryStringParameter("month", times);
        UtilLog.e("tag", "---" + times);
        HttpHandler<String> httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET,
                getEnvironmentMonth, rp, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        UtilLog.e("tag", responseInfo.result.toString());
                        try {

                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errCode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errCode.equals("200")) {
                                // Days arrive as "yyyy-MM-dd", and this format lets Gson fill the
                                // Date fields of environments.
                                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
                                pmMonthBean = gson.fromJson(msg, PMMonthBean.class);
                                // With no environments the calendar is not notified, so marks from
                                // an earlier month stay as they are.
                                if (pmMonthBean != null && pmMonthBean.environments != null && pmMonthBean.environments.size() > 0) {
                                    List<Date> list = new ArrayList<>();
                                    for (int i = 0; i < pmMonthBean.environments.size(); i++) {
                                        list.add(pmMonthBean.environments.get(i).date);
                                    }
                                    // Each Date in the list marks a day in the calendar view.
                                    calendar_view.notifyData(list);// 刷新数据
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }

                });

        addXUtilThread(httpHandler);
    }

    private void setData() {
        // A fresh list is used on every call, and an empty list is still passed to setInfo when
        // there are no records.
        List<PMChartBean> charBeanList = new ArrayList<>();
        charBeanList.clear();
        // The chart is removed first, so a reload or a new day shows only one chart.
        ll_chart.removeAllViews();
        if ("1".equals(type)) {
            PMTwoFiveChartView pmTwoFiveChartView = new PMTwoFiveChartView(context);
            if (pmBean.records != null && pmBean.records.size() > 0) {
                for (int i = 0; i < pmBean.records.size(); i++) {
                    PMBean.RecordBean recordBean = pmBean.records.get(i);
                    // The x value is whole minutes since midnight of the shown day. A record at
                    // 08:30 is 30600 s after midnight, giving 510. Both times must be numeric
                    // strings, or parseLong throws.
                    long minute = (Long.parseLong(recordBean.record_time) - Long.parseLong(todayMinutes)) / 60;
                    PMChartBean pm25ChartBean = new PMChartBean();
                    pm25ChartBean.x = minute + "";
                    pm25ChartBean.y = recordBean.value;
                    pm25ChartBean.isAlert = recordBean.is_task;
                    charBeanList.add(pm25ChartBean);
                }
                pmTwoFiveChartView.setInfo(charBeanList);
            } else {
                pmTwoFiveChartView.setInfo(charBeanList);
            }
            ll_chart.addView(pmTwoFiveChartView);
        } else if ("2".equals(type)) {
            PMTenChartView pmTenChartView = new PMTenChartView(context);
            if (pmBean.records != null && pmBean.records.size() > 0) {
                for (int i = 0; i < pmBean.records.size(); i++) {
                    PMBean.RecordBean recordBean = pmBean.records.get(i);
                    long minute = (Long.parseLong(recordBean.record_time) - Long.parseLong(todayMinutes)) / 60;
                    PMChartBean pm25ChartBean = new PMChartBean();
                    pm25ChartBean.x = minute + "";
                    pm25ChartBean.y = recordBean.value;
                    pm25ChartBean.isAlert = recordBean.is_task;
                    charBeanList.add(pm25ChartBean);
                }
                pmTenChartView.setInfo(charBeanList);
            } else {
                pmTenChartView.setInfo(charBeanList);
            }
            ll_chart.addView(pmTenChartView);
        } else if ("3".equals(type)) {
            PMTemperatureChartView pmTenChartView = new PMTemperatureChartView(context);
            if (pmBean.records != null && pmBean.records.size() > 0) {
                for (int i = 0; i < pmBean.records.size(); i++) {
                    PMBean.RecordBean recordBean = pmBean.records.get(i);
                    long minute = (Long.parseLong(recordBean.record_time) - Long.parseLong(todayMinutes)) / 60;
                    PMChartBean pm25ChartBean = new PMChartBean();
                    pm25ChartBean.x = minute + "";
                    // For temperature, the first point's y is always "-1", whatever its recorded
                    // value.
                    if (i == 0) {
                        pm25ChartBean.y = "-1";
                    } else {
                        // Values pass through Float, so "25" becomes "25.0". A non-numeric value
                        // throws NumberFormatException.
                        pm25ChartBean.y = Float.parseFloat(recordBean.value) + "";
                    }
                    pm25ChartBean.isAlert = recordBean.is_task;
                    charBeanList.add(pm25ChartBean);
                }
                pmTenChartView.setInfo(charBeanList);
            } else {
                pmTenChartView.setInfo(charBeanList);
            }
            ll_chart.addView(pmTenChartView);
        } else if ("4".equals(type) || "6".equals(type)) {
            PMChartView pm25ChartView = new PMChartView(context);
            if (pmBean.records != null && pmBean.records.size() > 0) {
                for (int i = 0; i < pmBean.records.size(); i++) {
                    PMBean.RecordBean recordBean = pmBean.records.get(i);
                    long minute = (Long.parseLong(recordBean.record_time) - Long.parseLong(todayMinutes)) / 60;
                    PMChartBean pm25ChartBean = new PMChartBean();
                    pm25ChartBean.x = minute + "";
                    pm25ChartBean.y = recordBean.value;
                    pm25ChartBean.isAlert = recordBean.is_task;
                    charBeanList.add(pm25ChartBean);
                }
                if (standardBean == null || TextUtils.isEmpty(standardBean.early_warning_value)) {
                    if (standardBean == null || TextUtils.isEmpty(standardBean.warning_value)) {
                        pm25ChartView.setInfo(charBeanList, "", "", "0");
                    } else {
                        pm25ChartView.setInfo(charBeanList, "", standardBean.warning_value, "2");
                    }
                } else {
                    if (standardBean == null || TextUtils.isEmpty(standardBean.warning_value)) {
                        pm25ChartView.setInfo(charBeanList, standardBean.early_warning_value, "", "1");
                    } else {
                        pm25ChartView.setInfo(charBeanList, standardBean.early_warning_value, standardBean.warning_value, "3");
                    }
                }
            } else {
                if (standardBean == null || TextUtils.isEmpty(standardBean.early_warning_value)) {
                    if (standardBean == null || TextUtils.isEmpty(standardBean.warning_value)) {
                        pm25ChartView.setInfo(charBeanList, "", "", "0");
                    } else {
                        pm25ChartView.setInfo(charBeanList, "", standardBean.warning_value, "2");
                    }
                } else {
                    if (standardBean == null || TextUtils.isEmpty(standardBean.warning_value)) {
                        pm25ChartView.setInfo(charBeanList, standardBean.early_warning_value, "", "1");
                    } else {
                        pm25ChartView.setInfo(charBeanList, standardBean.early_warning_value, standardBean.warning_value, "3");
                    }
                }
            }
            ll_chart.addView(pm25ChartView);
        } else if ("5".equals(type)) {
            PMChartView pm25ChartView = new PMChartView(context);
            if (pmBean.records != null && pmBean.records.size() > 0) {
                for (int i = 0; i < pmBean.records.size(); i++) {
                    PMBean.RecordBean recordBean = pmBean.records.get(i);
                    long minute = (Long.parseLong(recordBean.record_time) - Long.parseLong(todayMinutes)) / 60;
                    PMChartBean pm25ChartBean = new PMChartBean();
                    pm25ChartBean.x = minute + "";
                    pm25ChartBean.y = recordBean.value;
                    pm25ChartBean.isAlert = recordBean.is_task;
                    charBeanList.add(pm25ChartBean);
                }
                if (standardBean == null || TextUtils.isEmpty(standardBean.early_warning_value)) {
                    if (standardBean == null || TextUtils.isEmpty(standardBean.warning_value)) {
                        pm25ChartView.setInfo(charBeanList, "", "", "00");
                    } else {
                        pm25ChartView.setInfo(charBeanList, "", standardBean.warning_value, "12");
                    }
                } else {
                    if (standardBean == null || TextUtils.isEmpty(standardBean.warning_value)) {
                        pm25ChartView.setInfo(charBeanList, standardBean.early_warning_value, "", "11");
                    } else {
                        pm25ChartView.setInfo(charBeanList, standardBean.early_warning_value, standardBean.warning_value, "13");
                    }
                }
            } else {
                if (standardBean == null || TextUtils.isEmpty(standardBean.early_warning_value)) {
                    if (standardBean == null || TextUtils.isEmpty(standardBean.warning_value)) {
                        pm25ChartView.setInfo(charBeanList, "", "", "00");
                    } else {
                        pm25ChartView.setInfo(charBeanList, "", standardBean.warning_value, "12");
                    }
                } else {
                    if (standardBean == null || TextUtils.isEmpty(standardBean.warning_value)) {
                        pm25ChartView.setInfo(charBeanList, standardBean.early_warning_value, standardBean.warning_value, "11");
                    } else {
                        pm25ChartView.setInfo(charBeanList, standardBean.early_warning_value, standardBean.warning_value, "13");
                    }
                }
            }
            ll_chart.addView(pm25ChartView);
        }

        // Task rows are rebuilt from scratch on each load.
        ll_task.removeAllViews();
        if (pmBean.tasks != null && pmBean.tasks.size() > 0) {
            for (int i = 0; i < pmBean.tasks.size(); i++) {
                final PMBean.TaskBean taskBean = pmBean.tasks.get(i);

                View contentView = View.inflate(this, R.layout.item_pm25_task, null);
                TextView tv_count = contentView.findViewById(R.id.tv_count);
                TextView tvStatus = contentView.findViewById(R.id.tv_status);
                ImageView iv_icon = contentView.findViewById(R.id.iv_icon);

                if ("1".equals(type)) {
                    tv_count.setText(taskBean.value + "μg/m³");
                } else if ("2".equals(type)) {
                    tv_count.setText(taskBean.value + "μg/m³");
                } else if ("3".equals(type)) {
                    tv_count.setText(taskBean.value + "°C");
                } else if ("4".equals(type)) {
                    tv_count.setText(taskBean.value + "%RH");
                } else if ("5".equals(type)) {
                    tv_count.setText(taskBean.value + "m/s");
                } else if ("6".equals(type)) {
                    tv_count.setText(taskBean.value + "dB");
                }

                // Status "2" is handled and shown in blue. Every other status counts as unhandled.
                if ("2".equals(taskBean.status)) {//已处理
                    tvStatus.setText("已处理");
                    tvStatus.setTextColor(getResources().getColor(R.color.bg_blue));
                } else {
                    tvStatus.setText("未处理");
                    tvStatus.setTextColor(getResources().getColor(R.color.font_black));
                }
                // Task type 1 is an early warning and 2 is an alarm. Other types get no icon.
                if ("1".equals(taskBean.task_type)) {//预警
                    iv_icon.setBackgroundResource(R.drawable.pm_hint);
                } else if ("2".equals(taskBean.task_type)) {//告警
                    iv_icon.setBackgroundResource(R.drawable.pm_out);
                }

                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Handled tasks always open the detail page. An unhandled task opens the
                        // deal page only when Util.isCurrentUnitIsShigongfang is true; everyone
                        // else gets the read-only detail page.
                        if ("2".equals(taskBean.status)) {//已处理
                            Intent intent = new Intent(context, PmTwoFiveDetailActivity.class);
                            intent.putExtra("smart_environment_task_id", taskBean.smart_environment_task_id);
                            startActivity(intent);
                        } else {
                            if (Util.isCurrentUnitIsShigongfang(context)) {
                                //施工方
                                Intent intent = new Intent(context, PmTwoFiveDealActivity.class);
                                intent.putExtra("smart_environment_task_id", taskBean.smart_environment_task_id);
                                intent.putExtra("type", "1");
                                // UPDATE_DATA ties the result back to onActivityResult so the list
                                // can refresh.
                                startActivityForResult(intent, UPDATE_DATA);
                            } else {
                                Intent intent = new Intent(context, PmTwoFiveDetailActivity.class);
                                intent.putExtra("smart_environment_task_id", taskBean.smart_environment_task_id);
                                startActivity(intent);
                            }
                        }
                    }
                });

                ll_task.addView(contentView);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the day data is reloaded. It reuses the current standardBean and currentTime rather
        // than fetching the standards again.
        if (requestCode == UPDATE_DATA) {
            if (resultCode == RESULT_OK) {//刷新数据
                getDayData();
            }
        }
    }
}
