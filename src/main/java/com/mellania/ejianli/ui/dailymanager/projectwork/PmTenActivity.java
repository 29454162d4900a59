package com.mellania.ejianli.ui.dailymanager.projectwork;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.PMBean;
import com.mellania.ejianli.bean.PMChartBean;
import com.mellania.ejianli.bean.PMMonthBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.environmentalmonitoring.PmTwoFiveDealActivity;
import com.mellania.ejianli.ui.dailymanager.environmentalmonitoring.PmTwoFiveDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.PMTenChartView;
import com.mellania.ejianli.view.newcalendar.ClickDataListener;
import com.mellania.ejianli.view.newcalendar.MonthChangeListener;
import com.mellania.ejianli.view.newcalendar.NewCalendarView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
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
 * Shows the PM10 readings of one day as a chart, with a month calendar for picking the day. Type
 * "2" selects PM10 in both requests and on the settings screen.
 */
public class PmTenActivity extends BaseActivity {

    private ImageView iv_back;
    private ImageView iv_setting;
    private PMTenChartView pm_ten_chart;
    private ImageView iv_calendar;
    private TextView tv_time;
    private LinearLayout ll_task;
    private NewCalendarView calendar_view;
    private boolean calendar_open = false;
    private String currentTime;
    private String pm10;
    private TextView tv_local_value;
    private String token;
    private String project_group_id;
    private String todayMinutes;
    private PMBean pmBean;
    private PMMonthBean pmMonthBean;
    private int currentMonth;
    private int currentDay;
    private int currentYear;
    private int searchDay;
    private int searchMonth;
    private int searchYear;
    private int mPosition;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewLoad(R.layout.activity_pm_ten, R.id.ll_top, R.id.scroll_view);


        // Must run before initData, which reads currentTime and pm10.
        fetchIntent();

        bindViews();

        setListener();

        // Must run after bindViews, because it writes into tv_time, tv_local_value and
        // calendar_view.
        initData();

        getData();

    }

    private void initData() {
        tv_time.setText(TimeTools.parseTime(currentTime, TimeTools.ZI_YMD) + "    " + TimeTools.getWeekByDate(TimeTools.parseTime(currentTime, TimeTools.ZI_YMD)));
        tv_local_value.setText("当前值：" + pm10 + "μg/m³");

        Calendar mCalendar = Calendar.getInstance();
        currentYear = mCalendar.get(Calendar.YEAR);
        currentMonth = mCalendar.get(Calendar.MONTH) + 1;
        currentDay = mCalendar.get(Calendar.DAY_OF_MONTH);

        searchYear = currentYear;
        searchMonth = currentMonth;
        searchDay = currentDay;
        //当月第一天离周日的天数
        int dayOfWeek = 0;
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            // Takes the first 8 characters of the current time ("yyyy年MM月") and appends "01日" to
            // get the first day of this month. If parsing fails, dayOfWeek stays 0.
            mCalendar.setTime(sf.parse(TimeTools.getCurTime().substring(0, 8) + "01日"));
            dayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;//第一天为周日后需减一，否则从星期一开始
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Cell index in a grid whose weeks start on Sunday. Example: if the month starts on a
        // Wednesday, DAY_OF_WEEK is 4 and dayOfWeek is 3, so day 15 gives 15 + 3 - 1 = 17.
        mPosition = currentDay + dayOfWeek - 1;
        calendar_view.setTime(searchYear, searchMonth, searchDay,mPosition);
    }

    private void fetchIntent() {
        // Epoch seconds as a string. It is replaced by the selected day's timestamp when a
        // calendar date is clicked.
        currentTime = System.currentTimeMillis() / 1000 + "";


        pm10 = getIntent().getStringExtra("pm10");

        // Both default to an empty string, which is then sent as-is in the header and query.
        token = SpUtils.getInstance(this).getString("token", "");
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
    }

    private void bindViews() {
        iv_back = ((ImageView) findViewById(R.id.iv_back));
        pm_ten_chart = ((PMTenChartView) findViewById(R.id.pm_ten_chart));
        iv_calendar = ((ImageView) findViewById(R.id.iv_calendar));
        iv_setting = ((ImageView) findViewById(R.id.iv_setting));
        ll_task = ((LinearLayout) findViewById(R.id.ll_task));
        tv_time = ((TextView) findViewById(R.id.tv_time));
        tv_local_value = ((TextView) findViewById(R.id.tv_local_value));
        calendar_view = ((NewCalendarView) findViewById(R.id.calendar_view));

    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_calendar.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        calendar_view.setMonthChangeListener(new MonthChangeListener() {
            @Override
            public void monthChange(String year, String month) {
                UtilLog.e("tag", year + "---" + month);
                getMonthData(year + "/" + month);
            }
        });
        calendar_view.setClickDataListener(new ClickDataListener() {
            @Override
            public void clickData(String year, String month, String day,int position) {
                String time = year + "年" + month + "月" + day + "日";

                searchYear = Integer.parseInt(year);
                searchMonth = Integer.parseInt(month);
                searchDay = Integer.parseInt(day);

                // Only today shows the live pm10 value from the intent. Other days show the label
                // without a value.
                if (currentYear == searchYear && currentMonth == searchMonth && currentDay == searchDay) {
                    tv_time.setText(TimeTools.parseTime(System.currentTimeMillis() / 1000 + "", TimeTools.ZI_YMD) + "    " + TimeTools.getWeekByDate(time));
                    tv_local_value.setText("当前值：" + pm10 + "μg/m³");
                } else {
                    tv_time.setText(time + "    " + TimeTools.getWeekByDate(time));
                    tv_local_value.setText("当前值：");
                }

                mPosition=position;


                // The selected day's timestamp is sent as both start_time and end_time by getData.
                currentTime = TimeTools.date2TimeStamp(time, TimeTools.ZI_YMD) + "";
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
            case R.id.iv_setting://PM10设置
                Intent intent_set = new Intent(this, PmTwoFiveSetActivity.class);
                intent_set.putExtra("type", "2");
                startActivity(intent_set);
                break;
            case R.id.iv_calendar:
                if (calendar_open) {
                    calendar_open = false;
                    calendar_view.setVisibility(View.GONE);
                } else {
                    calendar_open = true;
                    // Opening the calendar always loads the current month, not the month of the
                    // selected day.
                    getMonthData(currentYear + "/" + currentMonth);
                    calendar_view.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void getData() {
        String url = ConstantUtils.getEnvironmentDay;
        // Midnight of the selected day. It is the zero point for the chart's x axis in setData.
        todayMinutes = TimeTools.createTime(TimeTools.parseTime(currentTime + "", TimeTools.ZI_YMD) + " 00:00:00");

        HttpUtils httpUtils = new HttpUtils();
        // Short 1000 ms cache expiry, so a repeated query soon after gets fresh data.
        httpUtils.configDefaultHttpCacheExpiry(1000l);
        httpUtils.configDefaultHttpCacheExpiry(1000l);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("type", "2");
        params.addQueryStringParameter("start_time", currentTime);
        params.addQueryStringParameter("end_time", currentTime);

        UtilLog.e("tag", "---" + currentTime);

        loadStart();

        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Loading state ends before parsing. A JSONException leaves the view in the
                // success state with the old chart.
                loadSuccess();

                UtilLog.e("tag", responseInfo.result.toString());

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // The "msg" field holds the payload as a nested JSON string, not an
                        // object.
                        pmBean = JsonUtils.ToGson(msg, PMBean.class);
                        if (pmBean != null) {
                            setData();

                        } else {
                            loadNoData();
                        }
                    } else {
                        // A non-200 code shows the no-network state and the server's message.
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
        }));
    }

    private void getMonthData(String time) {
        String url = ConstantUtils.getEnvironmentMonth;

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configDefaultHttpCacheExpiry(1000l);
        httpUtils.configDefaultHttpCacheExpiry(1000l);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("type", "2");
        params.addQueryStringParameter("month", time);

        UtilLog.e("tag", "---" + time);

        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        Gson gson = new GsonBuilder()
                                .setDateFormat("yyyy-MM-dd").create();
                        pmMonthBean = gson.fromJson(msg, PMMonthBean.class);
                        // A month with no records leaves the calendar marks as they were.
                        if (pmMonthBean != null && pmMonthBean.environments != null && pmMonthBean.environments.size() > 0) {
                            List<Date> dates = new ArrayList<>();
                            for (int i = 0; i < pmMonthBean.environments.size(); i++) {
                                dates.add(pmMonthBean.environments.get(i).date);
                            }
                            calendar_view.notifyData(dates);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        }));
    }


    private void setData() {
        List<PMChartBean> list = new ArrayList<>();

        if (pmBean.records != null && pmBean.records.size() > 0) {
            for (int i = 0; i < pmBean.records.size(); i++) {
                PMBean.RecordBean recordBean = pmBean.records.get(i);

                // Minutes since midnight, used as x. Example: a record 30600 s after midnight
                // (08:30) gives x = 510.
                long mins = (Long.parseLong(recordBean.record_time) - Long.parseLong(todayMinutes)) / 60;

                PMChartBean pmChartBean = new PMChartBean();
                pmChartBean.x = mins + "";
                pmChartBean.y = recordBean.value;
                pmChartBean.isAlert = recordBean.is_task;
                list.add(pmChartBean);
            }
            pm_ten_chart.setInfo(list);

        } else {
            // An empty list is still passed so that the previous day's chart is cleared.
            pm_ten_chart.setInfo(list);
        }


        // Clears the previous day's task rows before adding the new ones.
        ll_task.removeAllViews();
        if (pmBean.tasks != null && pmBean.tasks.size() > 0) {
            for (int i = 0; i < pmBean.tasks.size(); i++) {
                final PMBean.TaskBean taskBean = pmBean.tasks.get(i);
                View view = View.inflate(this, R.layout.item_pm25_task, null);
                TextView tv_count = ((TextView) view.findViewById(R.id.tv_count));
                TextView tv_status = ((TextView) view.findViewById(R.id.tv_status));
                tv_count.setText(taskBean.value + "μg/m³");
                // Status "2" counts as handled. Every other value, including null, counts as
                // unhandled.
                if ("2".equals(taskBean.status)) {
                    tv_status.setText("已处理");
                    tv_status.setTextColor(getResources().getColor(R.color.bg_blue));
                } else {
                    tv_status.setText("未处理");
                    tv_status.setTextColor(getResources().getColor(R.color.font_black));
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("2".equals(taskBean.status)) {
                            Intent intent = new Intent(context, PmTwoFiveDetailActivity.class);
                            intent.putExtra("smart_environment_task_id", taskBean.smart_environment_task_id);
                            startActivity(intent);
                        } else {
                            // An unhandled task opens the deal screen only when
                            // Util.isCurrentUnitIsShigongfang is true. Otherwise it opens the
                            // read-only detail screen.
                            if (Util.isCurrentUnitIsShigongfang(context)) {
                                Intent intent = new Intent(context, PmTwoFiveDealActivity.class);
                                intent.putExtra("smart_environment_task_id", taskBean.smart_environment_task_id);
                                intent.putExtra("type", "2");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, PmTwoFiveDetailActivity.class);
                                intent.putExtra("smart_environment_task_id", taskBean.smart_environment_task_id);
                                startActivity(intent);
                            }
                        }
                    }
                });
                ll_task.addView(view);
            }
        }
    }
}
