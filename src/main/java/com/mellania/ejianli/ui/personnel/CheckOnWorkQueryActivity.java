package com.mellania.ejianli.ui.personnel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.AttendanceDayCountBean;
import com.mellania.ejianli.bean.AttendanceDayRecord;
import com.mellania.ejianli.bean.DepartmentInfo;
import com.mellania.ejianli.bean.GetAttendaceUnitDepartment;
import com.mellania.ejianli.bean.GetAttendanceProjectGroupUnits;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.personnel.Calendar.CalendarView;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MyListView;
import com.mellania.utils.ToastUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckOnWorkQueryActivity extends BaseActivity {

    private CalendarView calendar;
    private ImageView iv_back;
    private TextView tv_choose_department;
    private TextView show_calendar;
    private TextView hide_calendar;
    /**
     * 当前选中的部门id
     */
    private String content;

    /**
     * The selected date, with the month from 1 to 12. It is sent to the server and the map screen
     * as decimal strings.
     */
    int clickYear;
    int clickDay;
    int clickMonth;
    SimpleDateFormat formatter;
    private RelativeLayout btn_choose_task;
    private PopupWindow pw_choose_task;
    private MyTaskAdapter extraTaskAdapter;
    private ArrayList<DepartmentInfo.MsgEntity.DepartmentEntity> items;
    private TextView tv_day_detail;
    private MyListView listview;
    private MyDayAdapter myDayAdapter;
    private RadioButton rb_all, rb_normal, rb_unormal, rb_out;
    private String system;
    private ImageView iv_find;
    private TextView tv_unit_name;
    private String project_group_id;
    private String department_id;
    private String token;
    /**
     * The same selected date as yyyy-MM-dd, handed to the detail screen.
     */
    String clickDays;
    private String unit_type;
    private String unit_id;
    private RelativeLayout rl_choose_unit;
    private String date = null;
    /**
     * Status filter codes: "-1" all, "0" normal, "1" abnormal, "2" out.
     */
    private String status = "-1";
    private String userLevel;
    private ImageView iv_map;
    private String personality_ui;
    private View view_top;

    /**
     * Backing lists for the unit and department popups. The adapters read these fields directly,
     * so they are replaced by each successful response.
     */
    private List<GetAttendanceProjectGroupUnits.Unit> units = new ArrayList<>();
    private List<GetAttendaceUnitDepartment.DepartmentBean> departments = new ArrayList<>();
    private ScrollView scroll_view;
    /**
     * When false, the status filter buttons show a toast instead of querying.
     */
    private boolean searchData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_check_on_work_query, R.id.ll_top,R.id.scroll_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // 绑定-填充
        fetchIntent();
        bindViews();
        bindListeners();


        // getWeekOfDate also uses this formatter, so it must be set before any call to it.
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String format = formatter.format(curDate);
        date = format;
        if (date != null) {
            // This parses the formatter's own output, so the dashes are fixed: the year is before
            // the first, the month between, and the day after the last. A month part of "03"
            // becomes 3, so months run 1 to 12. These locals shadow the fields until they are
            // copied below.
            int clickYear = Integer.parseInt(date.substring(0, date.indexOf("-")));
            int clickMonth = Integer.parseInt(date.substring(date.indexOf("-") + 1,
                    date.lastIndexOf("-")));
            int clickDay = Integer.parseInt(date.substring(date.lastIndexOf("-") + 1, date
                    .length()));
            try {
                tv_day_detail.setText(date + "  " + getWeekOfDate(date));
            } catch (ParseException e) {                e.printStackTrace();
            }
            this.clickDay = clickDay;
            this.clickMonth = clickMonth;
            this.clickYear = clickYear;
            clickDays = date;
        }

        // 初始化-请求数据
        initData();
    }

    private void initData() {
        // Both branches show the unit and department selectors. Only types other than "1", "7" and
        // "8" read unit_id here; the no-department branch below reads it for every type.
        if (unit_type.equals("1")||unit_type.equals("7")||unit_type.equals("8")){
            rl_choose_unit.setVisibility(View.VISIBLE);
            btn_choose_task.setVisibility(View.VISIBLE);
        }else {
            rl_choose_unit.setVisibility(View.VISIBLE);
            btn_choose_task.setVisibility(View.VISIBLE);
            unit_id = SpUtils.getInstance(context).get("unit_id", null);
        }
        rb_all.setTextColor(getResources().getColor(R.color.white));
        // 如果 department_id 有值-->按该部门请求
        if (department_id != null) {
            // 1、根据部门id和日期-->请求数据
            getData(department_id, String.valueOf(clickYear), String.valueOf(clickMonth), String.valueOf(clickDay), status);
            tv_choose_department.setText("全部");
        } else { // 根据日期-->请求所有的班组的考勤记录
            unit_id = SpUtils.getInstance(context).get("unit_id", null);
            tv_choose_department.setText("全部");
            tv_unit_name.setText(SpUtils.getInstance(context).getString("unit_name",""));
            getData("0", String.valueOf(clickYear), String.valueOf(clickMonth), String.valueOf(clickDay), status);
        }
        // searchData starts true. Only an empty department list or a unit whose is_apply is "0"
        // turns it false.
        searchData = true;
    }
    /**
     * Builds the weekday label from a yyyy-MM-dd string. Any other format throws ParseException,
     * which callers catch and leave the label unset.
     */
    public String getWeekOfDate(String dt) throws ParseException {
        String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
        Calendar cal = Calendar.getInstance();
        cal.setTime(formatter.parse(dt));

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weekDays
        // from 星期日 at 0 to 星期六 at 6.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekDays[w];
    }
    /**
     * 获取界面传参
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        // Only department_id comes from the intent; everything else is read from SpUtils and may
        // be null when a key is absent. The "sytem" value is read as an int with default 0 and
        // kept as its decimal string.
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        department_id = intent.getStringExtra("department_id");
        token = SpUtils.getInstance(context).get("token", null);
        unit_type = SpUtils.getInstance(context).get("unit_type", null);
        userLevel = SpUtils.getInstance(context).get("userlevel", null);
        personality_ui = SpUtils.getInstance(context).getString("project_personality_ui", "");

        system = SpUtils.getInstance(context).getInt("sytem", 0) + "";
    }

    /**
     * 绑定布局控件
     */
    private void bindViews() {
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        view_top = findViewById(R.id.view_top);
        // The spacer is shown only on SDK 21 and above, the same check under which onCreate makes
        // the status bar transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        calendar = (CalendarView) findViewById(R.id.calendar);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_choose_task = (RelativeLayout) findViewById(R.id.btn_choose_task);
        pw_choose_task = new PopupWindow(getApplicationContext());
        tv_choose_department = (TextView) findViewById(R.id.tv_choose_department);
        show_calendar = (TextView) findViewById(R.id.show_calendar);
        hide_calendar = (TextView) findViewById(R.id.hide_calendar);
        tv_day_detail = (TextView) findViewById(R.id.tv_day_detail);

        listview = (MyListView) findViewById(R.id.listview);
        rb_all = (RadioButton) findViewById(R.id.rb_all);
        rb_normal = (RadioButton) findViewById(R.id.rb_normal);
        rb_unormal = (RadioButton) findViewById(R.id.rb_unormal);
        rb_out = (RadioButton) findViewById(R.id.rb_out);
        iv_find = (ImageView) findViewById(R.id.iv_find);
        tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
        rl_choose_unit = (RelativeLayout) findViewById(R.id.rl_choose_unit);
        iv_map = (ImageView) findViewById(R.id.iv_map);
    }

    private void bindListeners() {
        iv_back.setOnClickListener(this);
        show_calendar.setOnClickListener(this);
        hide_calendar.setOnClickListener(this);
        rl_choose_unit.setOnClickListener(this);
        // 查找的监听
        iv_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DepartKaoqinQueryActivity.class);
                startActivity(intent);
            }
        });
        // 选择时间的监听
        calendar.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {

            @Override
            public void onDateSelected(Date date) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                java.util.Calendar cal = java.util.Calendar.getInstance();
                cal.setTime(date);
                int year = cal.get(java.util.Calendar.YEAR);
                // Calendar.MONTH is zero-based. Adding 1 gives the 1 to 12 month that onCreate
                // stores and the requests send.
                int monthOfYear = cal.get(java.util.Calendar.MONTH) + 1;
                int dayOfMonth = cal.get(java.util.Calendar.DAY_OF_MONTH);
                try {
                    tv_day_detail.setText(sdf.format(date) + "  " + getWeekOfDate( sdf.format(date)));
                } catch (ParseException e) {                    e.printStackTrace();
                }
                clickDays = sdf.format(date);

                clickYear = year;
                clickMonth = monthOfYear;
                clickDay = dayOfMonth;

                if (content != null) {// 部门id
                    getData(content, String.valueOf(clickYear), String.valueOf(clickMonth), String.valueOf(clickDay), status);
                } else {
                    getData("0", String.valueOf(clickYear), String.valueOf(clickMonth), String.valueOf(clickDay), status);
                }
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });

        calendar.setOnMonthChangedListener(new CalendarView.OnMonthChangedListener() {

            @Override
            public void onChangedToPreMonth(Date dateOfMonth) {
                new GetCalendarsOfMonthTask(dateOfMonth).execute();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                java.util.Calendar cal = java.util.Calendar.getInstance();
                cal.setTime(dateOfMonth);
                int year = cal.get(java.util.Calendar.YEAR);
                int monthOfYear = cal.get(java.util.Calendar.MONTH) + 1;
                int dayOfMonth = cal.get(java.util.Calendar.DAY_OF_MONTH);
            }

            @Override
            public void onChangedToNextMonth(Date dateOfMonth) {
                new GetCalendarsOfMonthTask(dateOfMonth).execute();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                java.util.Calendar cal = java.util.Calendar.getInstance();
                cal.setTime(dateOfMonth);
                int year = cal.get(java.util.Calendar.YEAR);
                int monthOfYear = cal.get(java.util.Calendar.MONTH) + 1;
                int dayOfMonth = cal.get(java.util.Calendar.DAY_OF_MONTH);
            }
        });

        new GetCalendarsOfMonthTask(java.util.Calendar.getInstance().getTime()).execute();
        btn_choose_task.setOnClickListener(this);
        rb_unormal.setOnClickListener(this);
        rb_out.setOnClickListener(this);
        rb_normal.setOnClickListener(this);
        rb_all.setOnClickListener(this);
        iv_map.setOnClickListener(this);
    }

    class GetCalendarsOfMonthTask extends AsyncTask<Object, Object, String> {
        List<List<Calendar>> calsList;
        Date dateOfMonth;

        public GetCalendarsOfMonthTask(Date dateOfMonth) {
            this.dateOfMonth = dateOfMonth;
        }

        @Override
        protected String doInBackground(Object... params) {
            java.util.Calendar cal = java.util.Calendar.getInstance();
            cal.setTime(dateOfMonth);
            calsList = getCalendarsOfMonth("" + cal.get(java.util.Calendar.YEAR),
                    "" + (cal.get(java.util.Calendar.MONTH) + 1));
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (calsList != null && calsList.size() > 1) {
                java.util.Calendar mCalendar = java.util.Calendar.getInstance();
                mCalendar.setTime(dateOfMonth);
            }
        }
    }

    /**
     * 生成指定年月内的两组随机日期
     *
     * @param year  年
     * @param month 月(1-12)
     */
    private List<List<Calendar>> getCalendarsOfMonth(String year, String month) {
        List<List<Calendar>> list = new ArrayList<List<Calendar>>();

        int y = Integer.parseInt(year);
        int m = Integer.parseInt(month) - 1;
        List<java.util.Calendar> l = new ArrayList<java.util.Calendar>();
        for (int i = 0; i < 15; i++) {
            int d = new Random().nextInt(30) + 1;
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.set(y, m, d, 0, 0, 0);
            l.add(c);
        }
        list.add(l);
        List<java.util.Calendar> l1 = new ArrayList<java.util.Calendar>();
        for (int i = 0; i < 21; i++) {
            int d = new Random().nextInt(30) + 1;
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.set(y, m, d, 0, 0, 0);
            l1.add(c);
        }
        list.add(l1);
        return list;
    }


    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_choose_task:
                // The department list is requested only once a unit id is known; before that the
                // tap does nothing.
                if (unit_id != null) {
                    getAttendaceUnitDepartment("1");
                }
                break;
            case R.id.hide_calendar:
                calendar.setVisibility(View.GONE);
                show_calendar.setVisibility(View.VISIBLE);
                hide_calendar.setVisibility(View.GONE);
                break;
            case R.id.iv_back:
                finish();
                setResult(10002, new Intent());
                break;
            case R.id.iv_map:
                Intent intent1 = new Intent(context, MapAttendanceActivity.class);
                // The map screen receives the selected date as separate strings, with type "1".
                intent1.putExtra("clickYear", clickYear + "");
                intent1.putExtra("clickMonth", clickMonth + "");
                intent1.putExtra("clickDay", clickDay + "");
                intent1.putExtra("type","1");
                startActivity(intent1);
                break;
            case R.id.rb_all:
                status = "-1";
                rb_all.setTextColor(getResources().getColor(R.color.white));
                rb_normal.setTextColor(getResources().getColor(R.color.black));
                rb_unormal.setTextColor(getResources().getColor(R.color.black));
                rb_out.setTextColor(getResources().getColor(R.color.black));
                // The status code and the highlight change before the permission check. A refused
                // tap still leaves the new filter selected, and the next query that is allowed
                // will use it.
                if (!searchData) {
                    ToastUtils.show("暂无查看权限");
                    return;
                }
                getData(content, String.valueOf(clickYear), String.valueOf(clickMonth), String.valueOf(clickDay), status);
                break;
            case R.id.rb_normal:
                status = "0";
                rb_all.setTextColor(getResources().getColor(R.color.black));
                rb_normal.setTextColor(getResources().getColor(R.color.white));
                rb_unormal.setTextColor(getResources().getColor(R.color.black));
                rb_out.setTextColor(getResources().getColor(R.color.black));
                if (!searchData) {
                    ToastUtils.show("暂无查看权限");
                    return;
                }
                getData(content, String.valueOf(clickYear), String.valueOf(clickMonth), String.valueOf(clickDay), status);
                break;
            case R.id.rb_unormal:
                status = "1";
                rb_all.setTextColor(getResources().getColor(R.color.black));
                rb_normal.setTextColor(getResources().getColor(R.color.black));
                rb_unormal.setTextColor(getResources().getColor(R.color.white));
                rb_out.setTextColor(getResources().getColor(R.color.black));
                if (!searchData) {
                    ToastUtils.show("暂无查看权限");
                    return;
                }
                getData(content, String.valueOf(clickYear), String.valueOf(clickMonth), String.valueOf(clickDay), status);
                break;
            case R.id.rb_out:
                status = "2";
                rb_all.setTextColor(getResources().getColor(R.color.black));
                rb_normal.setTextColor(getResources().getColor(R.color.black));
                rb_unormal.setTextColor(getResources().getColor(R.color.black));
                rb_out.setTextColor(getResources().getColor(R.color.white));
                if (!searchData) {
                    ToastUtils.show("暂无查看权限");
                    return;
                }
                getData(content, String.valueOf(clickYear), String.valueOf(clickMonth), String.valueOf(clickDay), status);
                break;
            case R.id.rl_choose_unit:
                getAttendanceProjectGroupUnits();
                break;
            case R.id.show_calendar:
                calendar.setVisibility(View.VISIBLE);
                show_calendar.setVisibility(View.GONE);
                hide_calendar.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 获取考勤记录
     *
     * @param department_id 班组id
     */
    private void getData(String department_id, String year, String month, String day, String status) {
        UtilLog.e("department_id", department_id + "_--" + status);
        Util.createProgressDialog(context, null);
        // The count request is sent alongside the record request with the same project, unit,
        // department and date but no status. The radio-button totals therefore cover the whole day
        // whatever filter is chosen.
        getCount(department_id, year, month, day);


        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        String url = ConstantUtils.getAttendanceDayRecord;
        HttpUtils util = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        // A null or empty department id is sent as "0", the same value initData and the date
        // listener use to ask for every department. content stays null until a department is
        // picked, so filter taps before that query all departments.
        if (!TextUtils.isEmpty(department_id)) {
            params.addQueryStringParameter("department_id", department_id);
        } else {
            params.addQueryStringParameter("department_id", "0");
        }
        params.addQueryStringParameter("unit_id", unit_id);
        params.addQueryStringParameter("year", year);
        params.addQueryStringParameter("month", month);
        params.addQueryStringParameter("day", day);
        params.addQueryStringParameter("status", status);
        HttpHandler<String> httpHandler = util.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed record request switches to the base screen's no-network state.
                // onReloadClick then repeats the query with the current content, date and status.
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                UtilLog.e("getAttendanceDayRecord", info.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(info.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        AttendanceDayRecord attendanceDay = JsonUtils.ToGson(info.result,
                                AttendanceDayRecord.class);
                        List<AttendanceDayRecord.MsgBean.AttendancesBean> items = new ArrayList<>();
                        if (attendanceDay.getMsg().getAttendances() != null && attendanceDay.getMsg().getAttendances().size() > 0) {
                            items.addAll(attendanceDay.getMsg().getAttendances());
                        }
                        // Each successful answer builds a new adapter around a fresh list, so rows
                        // never pile up across queries. A missing or empty attendance list shows
                        // an empty list.
                        myDayAdapter = new MyDayAdapter(CheckOnWorkQueryActivity.this, items);
                        listview.setAdapter(myDayAdapter);
                        // New results start at the top of the scroll view rather than where the
                        // previous list was scrolled.
                        scroll_view.fullScroll(ScrollView.FOCUS_UP);
                    } else {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(CheckOnWorkQueryActivity.this.context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        addXUtilThread(httpHandler);

    }

    private void getCount(String department_id, String year, String month, String day) {
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        String url = ConstantUtils.attendanceDayCounts;
        HttpUtils util = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        if (!TextUtils.isEmpty(department_id)) {
            params.addQueryStringParameter("department_id", department_id);
        } else {
            params.addQueryStringParameter("department_id", "0");
        }
        params.addQueryStringParameter("unit_id", unit_id);
        params.addQueryStringParameter("year", year);
        params.addQueryStringParameter("month", month);
        params.addQueryStringParameter("day", day);
        HttpHandler<String> httpHandler = util.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("attendanceDayCounts", msg.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                UtilLog.e("attendanceDayCounts", info.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(info.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        // Here only the "msg" text is parsed into the bean (org.json's getString
                        // returns a nested object as its JSON text). getData instead parses the
                        // whole response into AttendanceDayRecord.
                        AttendanceDayCountBean attendanceDay = JsonUtils.ToGson(msg,
                                AttendanceDayCountBean.class);
                        if (attendanceDay != null && attendanceDay.counts != null) {
                            // A number follows the label only when the count is a positive
                            // integer; an empty or "0" count leaves the bare label.
                            if (!TextUtils.isEmpty(attendanceDay.counts.total)
                                    && Integer.parseInt(attendanceDay.counts.total) > 0) {
                                rb_all.setText("全部" + attendanceDay.counts.total);
                            } else {
                                rb_all.setText("全部");
                            }

                            if (!TextUtils.isEmpty(attendanceDay.counts.normal)
                                    && Integer.parseInt(attendanceDay.counts.normal) > 0) {
                                rb_normal.setText("正常" + attendanceDay.counts.normal);
                            } else {
                                rb_normal.setText("正常");
                            }

                            if (!TextUtils.isEmpty(attendanceDay.counts.abnormal)
                                    && Integer.parseInt(attendanceDay.counts.abnormal) > 0) {
                                rb_unormal.setText("异常" + attendanceDay.counts.abnormal);
                            } else {
                                rb_unormal.setText("异常");
                            }

                            if (!TextUtils.isEmpty(attendanceDay.counts.out)
                                    && Integer.parseInt(attendanceDay.counts.out) > 0) {
                                rb_out.setText("外出打卡" + attendanceDay.counts.out);
                            } else {
                                rb_out.setText("外出打卡");
                            }
                        } else {
                            rb_all.setText("全部");
                            rb_normal.setText("正常");
                            rb_unormal.setText("异常");
                            rb_out.setText("外出打卡");
                        }
                    } else {
                        rb_all.setText("全部");
                        rb_normal.setText("正常");
                        rb_unormal.setText("异常");
                        rb_out.setText("外出打卡");
                    }
                } catch (JSONException e) {                    e.printStackTrace();
                }
            }
        });

        addXUtilThread(httpHandler);

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Repeats the last query with the current department, date and status.
        getData(content, String.valueOf(clickYear), String.valueOf(clickMonth), String.valueOf(clickDay), status);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取项目部单位列表
     */

    private void getAttendanceProjectGroupUnits() {
        // The project group id goes into the path here, while the other requests send it as a
        // query parameter.
        String url = ConstantUtils.getAttendanceProjectGroupUnits + "/" + project_group_id;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context, "正在请求");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                Log.i("getAttendance", responseInfo.result.toString());
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        GetAttendanceProjectGroupUnits getAttendanceProjectGroupUnits = JsonUtils.ToGson(msg, GetAttendanceProjectGroupUnits.class);
                        units = getAttendanceProjectGroupUnits.units;
                        // The popup opens only when units are returned. An empty list or a non-200
                        // answer shows nothing.
                        if (units != null && units.size() > 0) {
                            showUnitsPw();
                        }
                    } else {
                        dialog.dismiss();
                    }
                } catch (JSONException e) {                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
            }
        });
    }

    private void showUnitsPw() {
        ListView lv_unit = new ListView(context);
        LvAdpter lvAdpter = new LvAdpter();
        lv_unit.setSelector(R.drawable.base_white0_to_gray);
        lv_unit.setAdapter(lvAdpter);
        // One PopupWindow serves both the unit and the department lists, and its content view is
        // replaced each time. Its width matches the anchor so the list lines up under it, and the
        // height is fixed at 600 pixels.
        pw_choose_task.setWidth(rl_choose_unit.getWidth());
        pw_choose_task.setHeight(600);
        pw_choose_task.setContentView(lv_unit);
        pw_choose_task.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_normal));
        // Focusable plus outside-touchable, together with the background drawable, lets a tap
        // outside the popup close it.
        pw_choose_task.setFocusable(true);
        pw_choose_task.setOutsideTouchable(true);
        pw_choose_task.showAsDropDown(rl_choose_unit, 0, 0);
    }

    /**
     * 请求部门/班组列表
     *
     * @param type "1" 弹出部门列表, "2" 直接选中第一个部门
     */
    private void getAttendaceUnitDepartment(final String type) {
        String user_id = SpUtils.getInstance(context).get("user_id", null);
        String url = ConstantUtils.getAttendaceUnitDepartment;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("is_all_department", "0");
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("unit_id", unit_id);
        params.addQueryStringParameter("user_id", user_id);
        HttpUtils httpUtils = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context, "正在请求");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                Log.i("getAttendance", responseInfo.result.toString());
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        GetAttendaceUnitDepartment getAttendaceUnitDepartment = JsonUtils.ToGson(msg, GetAttendaceUnitDepartment.class);
                        if (getAttendaceUnitDepartment.departments != null && getAttendaceUnitDepartment.departments.size() > 0) {
                            departments = getAttendaceUnitDepartment.departments;
                            // Type "1" lets the user pick from the popup, and type "2" selects the
                            // first department and loads it. Both mark searchData true. An empty
                            // list turns it false, which blocks the status filters until a later
                            // department request returns departments.
                            if ("1".equals(type)) {
                                showDepartmentPw();
                            } else if ("2".equals(type)) {
                                tv_choose_department.setText(departments.get(0).department_name);
                                content = departments.get(0).department_id;
                                getData(departments.get(0).department_id, String.valueOf(clickYear), String.valueOf(clickMonth), String.valueOf(clickDay), status);
                            }
                            searchData = true;
                        } else {
                            searchData = false;
                            com.mellania.ejianli.utils.ToastUtils.shortgmsg(CheckOnWorkQueryActivity.this.context, "暂无查看权限");
                        }
                    } else {
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
            }
        });
    }

    private void showDepartmentPw() {
        ListView lv_department = new ListView(context);
        DepartmentAdpter departmentAdpter = new DepartmentAdpter();
        lv_department.setSelector(R.drawable.base_white0_to_gray);
        lv_department.setAdapter(departmentAdpter);
        pw_choose_task.setWidth(btn_choose_task.getWidth());
        pw_choose_task.setHeight(600);
        pw_choose_task.setContentView(lv_department);
        pw_choose_task.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_normal));
        pw_choose_task.setFocusable(true);
        pw_choose_task.setOutsideTouchable(true);
        pw_choose_task.showAsDropDown(btn_choose_task);
    }

    /**
     * 申请考勤
     */
    private void addAttendanceApply(String unit_id){
        String url = ConstantUtils.addAttendanceApply;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        Map<String, String> map = new HashMap<>();
        map.put("project_group_id", project_group_id);
        map.put("unit_id", unit_id);

        ObjectMapper mapper = new ObjectMapper();
        String s = null;
        try {
            s = mapper.writeValueAsString(map);
            StringEntity se = new StringEntity(s.toString(), "UTF-8");
            params.setBodyEntity(se);
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context, "正在请求");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                Log.i("getAttendance", responseInfo.result.toString());
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(CheckOnWorkQueryActivity.this.context, "申请已发送");
                    } else {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(CheckOnWorkQueryActivity.this.context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(CheckOnWorkQueryActivity.this.context, "网络连接异常");
                dialog.dismiss();
            }
        });
    }
    public class MyTaskAdapter extends BaseAdapter {

        private ArrayList<DepartmentInfo.MsgEntity.DepartmentEntity> items;
        private Activity activity;

        public MyTaskAdapter(Activity activity,
                             ArrayList<DepartmentInfo.MsgEntity.DepartmentEntity> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the department id rather than the position.
            return items.get(position).getDepartment_id();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(activity, R.layout.item_extra_task, null);
                holder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_extra_task);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_task_name.setText(items.get(position).getDepartment_name());

            return convertView;
        }
    }

    /**
     * One row per attendance record of the selected day. It holds the list it was built with.
     */
    private class MyDayAdapter extends BaseAdapter {

        private List<AttendanceDayRecord.MsgBean.AttendancesBean> items;
        private Activity activity;

        public MyDayAdapter(Activity activity,
                            List<AttendanceDayRecord.MsgBean.AttendancesBean> items) {
            this.activity = activity;
            this.items = items;
        }

        /**
         * Empties the list the adapter was built with. Callers call notifyDataSetChanged
         * afterwards.
         */
        public void clear() {
            if (Util.isListNotNull(items)) {
                items.clear();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolders holder;

            if (convertView == null) {
                holder = new ViewHolders();
                convertView = View.inflate(activity, R.layout.item_attendance_day, null);

                holder.tv_day_status = (TextView) convertView.findViewById(R.id.tv_day_status);
                holder.tv_day_time = (TextView) convertView.findViewById(R.id.tv_day_time);
                holder.tv_day_name = (TextView) convertView.findViewById(R.id.tv_day_name);
                holder.to_detail = (LinearLayout) convertView.findViewById(R.id.to_detail);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolders) convertView.getTag();
            }

            // Status codes match the filter buttons: "1" abnormal in red across the row, "0"
            // normal, "2" out. Any other value shows "-" in black.
            String status = items.get(position).getStatus();
            if ("1".equals(status)) {
                holder.tv_day_status.setText("异常");
                holder.tv_day_status.setTextColor(getResources().getColor(R.color.bg_red));
                holder.tv_day_name.setTextColor(getResources().getColor(R.color.bg_red));
                holder.tv_day_time.setTextColor(getResources().getColor(R.color.bg_red));
            } else if ("0".equals(status)) {
                holder.tv_day_status.setText("正常");
                holder.tv_day_status.setTextColor(getResources().getColor(R.color.bg_blue));
                holder.tv_day_name.setTextColor(getResources().getColor(R.color.font_black));
                holder.tv_day_time.setTextColor(getResources().getColor(R.color.font_black));
            } else if ("2".equals(status)) {
                holder.tv_day_status.setText("外出打卡");
                holder.tv_day_status.setTextColor(getResources().getColor(R.color.bg_blue));
                holder.tv_day_name.setTextColor(getResources().getColor(R.color.font_black));
                holder.tv_day_time.setTextColor(getResources().getColor(R.color.font_black));
            } else {
                holder.tv_day_status.setText("-");
                holder.tv_day_status.setTextColor(getResources().getColor(R.color.font_black));
                holder.tv_day_name.setTextColor(getResources().getColor(R.color.font_black));
                holder.tv_day_time.setTextColor(getResources().getColor(R.color.font_black));
            }
            int working_time = items.get(position).getWorking_time();
            if (working_time > 0) {
                // working_time is taken as seconds and cut to whole hours by integer division, so
                // 5400 shows "1小时" and 1 to 3599 shows "0小时". Zero or a negative value shows "-".
                holder.tv_day_time.setText(working_time / 3600 + "小时");
            } else {
                holder.tv_day_time.setText("-");
            }

            holder.tv_day_name.setText(items.get(position).getName());

            // The listener is set again on every bind. A recycled row would otherwise open the
            // record of the position it was first built for. The detail screen gets the attendance
            // id and the day as yyyy-MM-dd, with request code 10001.
            holder.to_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CheckOnWorkQueryActivity.this, CheckOnWorkStatusActivity.class);
                    intent.putExtra("attendance_id", String.valueOf(MyDayAdapter.this.items.get(position).getAttendance_id()));
                    intent.putExtra("clickDays", clickDays);
                    startActivityForResult(intent, 10001);
                }
            });

            return convertView;
        }
    }

    /**
     * Holder for attendance day rows, cached in the row's tag so recycled rows skip findViewById.
     */
    public static class ViewHolders {

        public TextView tv_day_name;
        public TextView tv_day_status;
        public TextView tv_day_time;
        public LinearLayout to_detail;

    }

    /**
     * Holder for MyTaskAdapter rows.
     */
    public static class ViewHolder {
        public TextView tv_task_name;
    }

    /**
     * Reads the activity's departments field directly, so replacing or clearing that field changes
     * what the next refresh shows.
     */
    private class DepartmentAdpter extends BaseAdapter {

        @Override
        public int getCount() {
            return departments.size();
        }

        @Override
        public Object getItem(int position) {
            return departments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            UnitHolder holder;
            if (convertView == null) {
                holder = new UnitHolder();
                convertView = View.inflate(context, R.layout.item_apply_unit, null);
                holder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
                holder.tv_is_apply = (TextView) convertView.findViewById(R.id.tv_is_apply);
                convertView.setTag(holder);
            } else {
                holder = (UnitHolder) convertView.getTag();
            }
            holder.tv_unit_name.setText(departments.get(position).department_name);
            // Department rows reuse the unit row layout and always hide the apply label.
            holder.tv_is_apply.setVisibility(View.GONE);
            holder.tv_unit_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_choose_department.setText(departments.get(position).department_name);
                    content = departments.get(position).department_id;
                    // An empty adapter is set before the request so the previous department's rows
                    // are not shown while the new ones load.
                    List<AttendanceDayRecord.MsgBean.AttendancesBean> items = new ArrayList<>();
                    myDayAdapter = new MyDayAdapter(CheckOnWorkQueryActivity.this, items);
                    listview.setAdapter(myDayAdapter);
                    // Records load with the current date and status filter for the newly chosen
                    // department.
                    getData(content, String.valueOf(clickYear), String.valueOf(clickMonth), String.valueOf(clickDay), status);
                    if (pw_choose_task != null && pw_choose_task.isShowing()) {
                        pw_choose_task.dismiss();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Reads the activity's units field directly. Tapping a name switches the unit, and tapping the
     * apply label requests access.
     */
    private class LvAdpter extends BaseAdapter {

        @Override
        public int getCount() {
            return units.size();
        }

        @Override
        public Object getItem(int position) {
            return units.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            UnitHolder holder;
            if (convertView == null) {
                holder = new UnitHolder();
                convertView = View.inflate(context, R.layout.item_apply_unit, null);
                holder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
                holder.tv_is_apply = (TextView) convertView.findViewById(R.id.tv_is_apply);
                convertView.setTag(holder);
            } else {
                holder = (UnitHolder) convertView.getTag();
            }
            // "1" hides the apply label but keeps its space (INVISIBLE). Any other value shows it.
            if ("1".equals(units.get(position).is_apply))
                holder.tv_is_apply.setVisibility(View.INVISIBLE);
            else
                holder.tv_is_apply.setVisibility(View.VISIBLE);
            holder.tv_unit_name.setText(units.get(position).name);
            holder.tv_unit_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The labels are reset before the permission check, so a blocked unit also
                    // drops the previous unit's counts.
                    rb_all.setText("全部");
                    rb_normal.setText("正常");
                    rb_unormal.setText("异常");
                    rb_out.setText("外出打卡");
                    // Units with is_apply "0" cannot be viewed. The labels are already reset,
                    // searchData turns false so the status filters refuse to query, and unit_id
                    // keeps its previous value.
                    if ("0".equals(units.get(position).is_apply)){
                        ToastUtils.show("暂无查看权限");
                        searchData = false;
                        return;
                    }
                    tv_unit_name.setText(units.get(position).name);
                    unit_id = units.get(position).unit_id;
                    // The old department name and list are cleared first. The type "2" request
                    // then selects the first department of the new unit, sets content and loads
                    // its records.
                    tv_choose_department.setText("");
                    departments.clear();
                    if (myDayAdapter != null) {
                        myDayAdapter.clear();
                        myDayAdapter.notifyDataSetChanged();
                    }
                    getAttendaceUnitDepartment("2");
                    if (pw_choose_task != null && pw_choose_task.isShowing()) {
                        pw_choose_task.dismiss();
                    }
                }
            });
            holder.tv_is_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only units with is_apply "0" send an apply request; tapping the label for
                    // other units does nothing.
                    if (units.get(position).is_apply.equals("0")){
                        addAttendanceApply(units.get(position).unit_id);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Shared by the unit and department rows, which inflate the same layout.
     */
    static class UnitHolder {
        public TextView tv_unit_name;
        public TextView tv_is_apply;
    }

}
