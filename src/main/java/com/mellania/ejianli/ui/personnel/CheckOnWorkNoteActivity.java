package com.mellania.ejianli.ui.personnel;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.AttendanceDetails;
import com.mellania.ejianli.bean.MonthAttendancesInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.personnel.Calendar.CalendarView;
import com.mellania.ejianli.ui.personnel.Calendar.MyCalendar;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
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

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one user's monthly attendance calendar for the project group passed in the intent. Picking
 * a day loads that day's clock records into the list below the calendar.
 */
public class  CheckOnWorkNoteActivity extends BaseActivity {

    private ListView listview;
    private CalendarView calendar;
    private ImageView iv_back;
    private String project_group_id;
    private MyDayAdapter myDayAdapter;
    private TextView tv_day_detail;
    /**
     * getWeekOfDate parses with this field, so it must be assigned before the first call; onCreate
     * sets it before any call.
     */
    SimpleDateFormat formatter;
    private String date = null; // 当前日期
    private RelativeLayout no_data;
    private List<String> list = new ArrayList<String>();
    private List<String> list2 = new ArrayList<String>();
    private String date1 = null;
    /**
     * years_now/month_now hold today's year and month. tyears/tmonth hold the month being shown
     * and are updated on date picks and month changes.
     */
    int years_now;  //年
    int tyears;  //点击的年
    int month_now;  //月
    int tmonth; //点击的月
    private ProgressBar pb;
    String attendance_id = null;
    private ArrayList<MonthAttendancesInfo.MsgBean.AttendancesBean> data;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_check_on_work_note, R.id.ll_personnel_title, R.id.main_content);
        fetchIntent();
        bindViews();
        bindListeners();
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        date = formatter.format(curDate);
        if (date != null) {
            // Year is the text before the first '-'; month is the text between the first and last
            // '-'. For "yyyy-03-07" the month is 3, so the server gets an unpadded month.
            tyears = Integer.parseInt(date.substring(0, date.indexOf("-")));
            tmonth = Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")));
            years_now = Integer.parseInt(date.substring(0, date.indexOf("-")));
            month_now = Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")));
            try {
                // The "date  weekday" layout of this text is read back by getData, which takes the
                // date before the first space and the day after the second '-'. Keep this format
                // here and in the date-selected listener.
                tv_day_detail.setText(date + "  " + getWeekOfDate(date));
                getData(String.valueOf(tyears), String.valueOf(tmonth));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Maps a "yyyy-MM-dd" string to its weekday name. DAY_OF_WEEK runs 1 (Sunday) to 7, so
     * subtracting 1 indexes the Sunday-first array. Throws ParseException if the string does not
     * match the formatter.
     */
    public String getWeekOfDate(String date) throws ParseException {
        String[] weekOfDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

        Calendar cal = Calendar.getInstance();

        cal.setTime(formatter.parse(date));

        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;

        if (w < 0)

            w = 0;

        return weekOfDays[w];

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void fetchIntent() {
        project_group_id = getIntent().getStringExtra("project_group_id");
    }

    private void bindViews() {
        listview = (ListView) findViewById(R.id.listview);
        calendar = (CalendarView) findViewById(R.id.calendar);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_day_detail = (TextView) findViewById(R.id.tv_day_detail);
        no_data = (RelativeLayout) findViewById(R.id.no_data);
        pb = (ProgressBar) findViewById(R.id.pb);
    }

    private void bindListeners() {
        // Clicks are routed to this activity's onClick override.
        iv_back.setOnClickListener(this);
        calendar.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {

            @Override
            public void onDateSelected(java.util.Date date) {

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                tyears = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based; the server and getData expect 1 to 12.
                tmonth = calendar.get(Calendar.MONTH) + 1;
                int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                try {
                    tv_day_detail.setText(format.format(date) + "  " + getWeekOfDate(format.format(date)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // Day numbers are compared as unpadded strings, so day 7 matches "7" but not "07".
                // A match sends an async detail request, and the detail response sets visibility
                // when it arrives. A day without an entry shows the no-data view.
                boolean found = false;
                if (Util.isListNotNull(data)) {
                    for (int i = 0; i < data.size(); i++) {
                        if (String.valueOf(currentDay).equals(data.get(i).getDay())) {
                            attendance_id = data.get(i).getAttendance_id();
                            getDetail(attendance_id);
                            found = true;
                        }

                    }
                }
                if (!found) {
                    listview.setVisibility(View.GONE);
                    no_data.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });
        calendar.setOnMonthChangedListener(new CalendarView.OnMonthChangedListener() {

            @Override
            public void onChangedToPreMonth(Date date) {

                // Clearing data before the reload means a day picked while the request is in
                // flight finds no entries.
                new GetCalendarsOfMonthTask(date).execute();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    tv_day_detail.setText(format.format(date) + "  " + getWeekOfDate(format.format(date)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                tyears = calendar.get(Calendar.YEAR);
                tmonth = calendar.get(Calendar.MONTH) + 1;
                int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                data = new ArrayList<MonthAttendancesInfo.MsgBean.AttendancesBean>();
                getData(String.valueOf(tyears), String.valueOf(tmonth));
            }

            @Override
            public void onChangedToNextMonth(Date date) {

                new GetCalendarsOfMonthTask(date).execute();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    tv_day_detail.setText(format.format(date) + "  " + getWeekOfDate(format.format(date)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                tyears = calendar.get(Calendar.YEAR);
                tmonth = calendar.get(Calendar.MONTH) + 1;
                int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                data = new ArrayList<MonthAttendancesInfo.MsgBean.AttendancesBean>();
                getData(String.valueOf(tyears), String.valueOf(tmonth));


            }
        });

        // Runs once for the current month when the listeners are bound.
        GetCalendarsOfMonthTask getCaldersOfMonthTask = new GetCalendarsOfMonthTask(Calendar.getInstance().getTime());
        getCaldersOfMonthTask.execute();

    }

    /**
     * 获取某年某月的随机标记列表
     */
    private List<List<Calendar>> getCalendarsOfMonth(String years, String munth) {
        List<List<Calendar>> calesList = new ArrayList<List<Calendar>>();
        int year = Integer.parseInt(years);
        int month = Integer.parseInt(munth) - 1;

        List<Calendar> cals_1 = new ArrayList<Calendar>();

        for (int i = 0; i < 15; i++) {
            int day = new Random().nextInt(30) + 1;
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, day, 0, 0, 0);
            cals_1.add(calendar);
        }
        calesList.add(cals_1);

        List<Calendar> cals_2 = new ArrayList<Calendar>();

        for (int i = 0; i < 21; i++) {
            int day = new Random().nextInt(30) + 1;
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, day, 0, 0, 0);
            cals_2.add(calendar);
        }
        calesList.add(cals_2);

        return calesList;
    }

    /**
     * Computes the random day lists off the main thread. onPostExecute only acts when at least two
     * lists came back.
     */
    class GetCalendarsOfMonthTask extends AsyncTask<Object, Object, String> {
        List<List<Calendar>> calsList;
        Date dateOfMonth;

        public GetCalendarsOfMonthTask(Date date) {
            dateOfMonth = date;
        }

        @Override
        protected String doInBackground(Object... params) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateOfMonth);
            calsList = getCalendarsOfMonth(calendar.get(Calendar.YEAR) + "", (calendar.get(Calendar.MONTH) + 1) + "");
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (calsList != null && calsList.size() > 1) {
                Calendar currentCal = Calendar.getInstance();
                currentCal.setTime(dateOfMonth);
            }
        }

    }

    /**
     * Loads the clock records of one attendance entry, sending the stored token as the
     * Authorization header. The progress bar stays visible until either callback runs.
     */
    private void getDetail(String attendance_id) {
        pb.setVisibility(View.VISIBLE);
        SpUtils instance = SpUtils.getInstance(context);
        String token = instance.get("token", null);
        String baseurl = ConstantUtils.getAttendanceDetails + "/" + attendance_id;
        HttpUtils utils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        utils.send(HttpRequest.HttpMethod.GET, baseurl, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "返回错误" + s);
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                pb.setVisibility(View.GONE);
                try {
                    JSONObject jb = new JSONObject(responseInfo.result);
                    String errorcode = jb.getString("errcode");
                    String msg = jb.getString("msg");
                    // errcode is compared as a string. Any other code, like an empty details list,
                    // shows the no-data view.
                    if (errorcode.equals("200")) {
                        AttendanceDetails attendanceDetailsBean = JsonUtils.ToGson(responseInfo.result, AttendanceDetails.class);
                        List<AttendanceDetails.MsgBean.DetailsBean> details = attendanceDetailsBean.getMsg().getDetails();

                        if (details != null && details.size() > 0) {
                            no_data.setVisibility(View.GONE);
                            listview.setVisibility(View.VISIBLE);
                            // A new adapter replaces the previous day's rows on each successful
                            // response.
                            myDayAdapter = new MyDayAdapter(CheckOnWorkNoteActivity.this, details);
                            listview.setAdapter(myDayAdapter);
                        } else {
                            no_data.setVisibility(View.VISIBLE);
                            listview.setVisibility(View.GONE);
                        }
                    } else {
                        no_data.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Retries the detail request for the last matched attendance entry.
        getDetail(attendance_id);
    }

    private class MyDayAdapter extends BaseAdapter {
        private Activity activity;
        private List<AttendanceDetails.MsgBean.DetailsBean> items;

        public MyDayAdapter(Activity activity, List<AttendanceDetails.MsgBean.DetailsBean> details) {
            this.activity = activity;
            this.items = details;
        }

        @Override
        public int getCount() {
            // items is never null here, because the adapter is only built from a non-empty list.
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
            // Rows are recycled through the holder, so any text a branch below does not set keeps
            // the value from the row's previous use.
            ViewHolders holder = null;
            if (convertView == null) {
                holder = new ViewHolders();
                convertView = View.inflate(activity, R.layout.item_check_on_note, null);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                holder.tv_work_time = (TextView) convertView.findViewById(R.id.tv_work_time);
                holder.tv_work_location = (TextView) convertView.findViewById(R.id.tv_work_location);
                holder.rl_start_work = (RelativeLayout) convertView.findViewById(R.id.rl_start_work);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolders) convertView.getTag();
            }

            // Type codes: 1 is clock-in, 2 is clock-out, 3 is out-of-office. Other codes leave the
            // label unchanged.
            String type = String.valueOf(items.get(position).getType());
            if (type.equals("1")) {
                holder.tv_status.setText("上班打卡");
            } else if (type.equals("2")) {
                holder.tv_status.setText("下班打卡");
            } else if (type.equals("3")) {
                holder.tv_status.setText("外出打卡");
            }
            if (items.get(position).getClock_time() != null) {
                holder.tv_work_time.setText(TimeTools.parseTimeS(items.get(position).getClock_time()));
            }
            // Status codes: 0 and 5 are completed (black and blue). 1 to 4 are shown in red: 1
            // time exception, 2 place exception, 3 both, 4 not clocked.
            String status = String.valueOf(items.get(position).getStatus());
            if (status.equals("0")) {
                holder.tv_work_location.setTextColor(getResources().getColor(R.color.black));
                holder.tv_work_location.setText("完成打卡");
            } else if (status.equals("1")) {
                holder.tv_work_location.setText("打卡时间异常");
                holder.tv_work_location.setTextColor(getResources().getColor(R.color.bg_red));
            } else if (status.equals("2")) {
                holder.tv_work_location.setText("打卡地点异常");
                holder.tv_work_location.setTextColor(getResources().getColor(R.color.bg_red));
            } else if (status.equals("3")) {
                holder.tv_work_location.setText("打卡时间地点均异常");
                holder.tv_work_location.setTextColor(getResources().getColor(R.color.bg_red));
            } else if (status.equals("4")) {
                holder.tv_work_location.setText("未打卡");
                holder.tv_work_location.setTextColor(getResources().getColor(R.color.bg_red));
            } else if (status.equals("5")) {
                holder.tv_work_location.setText("完成打卡");
                holder.tv_work_location.setTextColor(getResources().getColor(R.color.bg_blue));
            }
            holder.rl_start_work.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CheckOnWorkNoteActivity.this, CheckOnWorkDetailActivity.class);
                    // String.valueOf turns a null clock time into "null", so the extra is omitted
                    // both for null and for a literal "null" value.
                    if (!String.valueOf(items.get(position).getClock_time()).equals("null")) {
                        intent.putExtra("clock_time", TimeTools.parseTimeS(items.get(position).getClock_time()));
                    }
                    intent.putExtra("from", "note");
                    intent.putExtra("clock_location_name", items.get(position).getClock_location_name());
                    intent.putExtra("clock_location_address", items.get(position).getClock_location_address());
                    intent.putExtra("clock_location", items.get(position).getClock_location());
                    intent.putExtra("comment", items.get(position).getComment());
                    // The imgs list must implement Serializable, or this cast throws
                    // ClassCastException.
                    intent.putExtra("imgs", (Serializable) items.get(position).getImgs());
                    intent.putExtra("tag", String.valueOf(items.get(position).getType()));
                    intent.putExtra("status", String.valueOf(items.get(position).getStatus()));
                    intent.putExtra("attendance_detail_id", String.valueOf(items.get(position).getAttendance_detail_id()));
                    // Whatever the result, onActivityResult reloads the shown month, so edits made
                    // in the detail screen are reflected.
                    startActivityForResult(intent, 1);
                }
            });


            return convertView;
        }
    }

    public static class ViewHolders {
        public TextView tv_status;
        public TextView tv_work_time;
        public TextView tv_work_location;
        public RelativeLayout rl_start_work;

    }

    /**
     * Fetches one month of attendance entries. On success it rebuilds data, auto-loads the detail
     * for the day shown in tv_day_detail, and marks entries on the calendar.
     */
    private void getData(String year, String munth) {
        SpUtils sp = SpUtils.getInstance(context);
        String token = sp.get("token", null);
        String getUrl = ConstantUtils.getMyAttendanceRecord;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("year", year);
        params.addQueryStringParameter("month", munth);
        utils.send(HttpRequest.HttpMethod.GET, getUrl, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            // On failure data keeps its previous value. After a month change that value is an
            // empty list.
            @Override
            public void onFailure(HttpException e, String s) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "当前的天数" + responseInfo.result.toString());
                try {
                    JSONObject jb = new JSONObject(responseInfo.result.toString());
                    String errorcode = jb.getString("errcode");
                    String msg = jb.getString("msg");
                    if (errorcode.equals("200")) {
                        // data is replaced only when errcode is "200". An empty month leaves it
                        // empty and leaves the calendar marks untouched.
                        data = new ArrayList<MonthAttendancesInfo.MsgBean.AttendancesBean>();
                        MonthAttendancesInfo monthAttendancesInfo = JsonUtils.ToGson(responseInfo.result, MonthAttendancesInfo.class);
                        List<MonthAttendancesInfo.MsgBean.AttendancesBean> attendances = monthAttendancesInfo.getMsg().getAttendances();
                        listview.setVisibility(View.GONE);
                        no_data.setVisibility(View.VISIBLE);
                        if (attendances != null && attendances.size() > 0) {
                            data.addAll(attendances);
                            // Splitting "yyyy-MM-dd  weekday" on " " puts the date at index 0. Its
                            // third '-' part gives the day, e.g. "07" becomes 7.
                            String stringday = tv_day_detail.getText().toString().trim().split(" ")[0];
                            int currentDay = Integer.parseInt(stringday.split("-")[2]);
                            UtilLog.e("tag", "当前的天数" + currentDay);
                            List<MyCalendar> calendars = new ArrayList<MyCalendar>();
                            List<MyCalendar> currentMonthCals = new ArrayList<MyCalendar>();

                            if (year.equals(years_now + "")) {
                                munth.equals(month_now + "");
                            }
                            for (int i = 0; i < data.size(); i++) {
                                //当前选中的日期
                                if (String.valueOf(currentDay).equals(data.get(i).getDay())) {
                                    getDetail(data.get(i).getAttendance_id());
                                }
                                String time = null;
                                // munth arrives unpadded. Month 3, day 7 gives "yyyy-03-07"; month
                                // 11, day 5 gives "yyyy-11-5", because the day is padded only
                                // inside the month below 10 branch.
                                if (Integer.valueOf(munth) < 10) {
                                    if (Integer.valueOf(data.get(i).getDay()) < 10) {
                                        time = year + "-" + "0" + munth + "-" + "0" + data.get(i).getDay();
                                    } else {
                                        time = year + "-" + "0" + munth + "-" + data.get(i).getDay();
                                    }
                                } else {
                                    time = year + "-" + munth + "-" + data.get(i).getDay();
                                }
                                // Only entries with a status are marked. Status "2" gets mark
                                // state 0, the same as status 0. Any other status must be numeric,
                                // because NumberFormatException is not caught here.
                                if (data.get(i).getStatus() != null) {
                                    MyCalendar calendar = new MyCalendar();
                                    calendar.calendar.set(Integer.parseInt(year), (Integer.parseInt(munth) - 1), Integer.parseInt(data.get(i).getDay()),
                                            0, 0, 0);
                                    if ("2".equals(data.get(i).getStatus())) {
                                        calendar.markStates = 0;
                                    } else {
                                        calendar.markStates = Integer.parseInt(data.get(i).getStatus());
                                    }
                                    currentMonthCals.add(calendar);

                                    list.add(time);
                                }

                            }

                            // Takes the zero-based month, like Calendar.set above.
                            calendar.markDatesOfMonth(Integer.parseInt(year), (Integer.parseInt(munth) - 1), true, false, currentMonthCals);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            // Returns result code 10002 to the caller with an empty intent.
            setResult(10002, new Intent());
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // Reloads the month currently shown (tyears/tmonth), not necessarily today's month.
       getData(String.valueOf(tyears),String.valueOf(tmonth));


    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
