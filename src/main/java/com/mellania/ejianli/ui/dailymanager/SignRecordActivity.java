package com.mellania.ejianli.ui.dailymanager;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.mellania.R;
import com.mellania.ejianli.bean.SignDayBean;
import com.mellania.ejianli.bean.SignMonthBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.personnel.Calendar.CalendarView;
import com.mellania.ejianli.ui.personnel.Calendar.MyCalendar;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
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
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one month of the user's sign-ins on a calendar. Picking a day loads that day's sign-in
 * time, place and map marker. The map and address views stay hidden until a detail request
 * succeeds.
 */
public class SignRecordActivity extends BaseActivity implements AMap.OnMarkerClickListener {
    private View view_top;
    private ImageView iv_back;
    private CalendarView calendar;
    private MapView mapView;
    private SimpleDateFormat formatter;
    private AMap aMap;
    private AMapLocationClient mlocationClient;
    private ArrayList<SignMonthBean.SignBean> data = new ArrayList<SignMonthBean.SignBean>();//整个月的数据
    private ArrayList<Marker> markers = new ArrayList<Marker>();
    private Date curDate;
    private String date; // 当前选中的日期
    private TextView tv_day_detail;//当前日期
    private LinearLayout ll_sign_address;//地址的
    private TextView tv_locate_name;
    private TextView tv_locate_address;
    private SignDayBean signDayBean;
    private TextView tv_sign_time;
    private int tyears;
    private int tmonth;
    private int daysOfMonth;//当前月份的天数
    private String project_group_id;// 工程id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_sign_record, R.id.ll_top, R.id.ll_content);
        // The transparent status bar is applied only on API 21 and up. bindViews shows the
        // view_top spacer under the same condition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        mapView = (MapView) findViewById(R.id.map);
        // Hidden until a day with a sign-in loads. onCreate must still receive savedInstanceState.
        mapView.setVisibility(View.GONE);
        mapView.onCreate(savedInstanceState);// 此方法须覆写，虚拟机需要在很多情况下保存地图绘制的当前状态。
        bindViews();
        setListener();
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        curDate = new Date(System.currentTimeMillis());//获取当前时间
        date = formatter.format(curDate);
        if (date != null) {
            // Splits the "yyyy-MM-dd" text into a year and a 1-based month. A month part "03"
            // becomes 3.
            tyears = Integer.parseInt(date.substring(0, date.indexOf("-")));
            tmonth = Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")));
            try {
                // getWeekOfDate parses with the formatter field, so the formatter must be set
                // first, as it is just above.
                tv_day_detail.setText(date + "  " + getWeekOfDate(date));
                getData(String.valueOf(tyears), String.valueOf(tmonth));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    private void fetchIntent() {
        // Falls back to an empty project group id when none is stored.
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
    }

    private void bindViews() {
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        iv_back = (ImageView) findViewById(R.id.iv_back);
        calendar = (CalendarView) findViewById(R.id.calendar);
        tv_day_detail = (TextView) findViewById(R.id.tv_day_detail);
        ll_sign_address = (LinearLayout) findViewById(R.id.ll_sign_address);
        tv_locate_name = (TextView) findViewById(R.id.tv_locate_name);
        tv_locate_address = (TextView) findViewById(R.id.tv_locate_address);
        tv_sign_time = (TextView) findViewById(R.id.tv_sign_time);

    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        calendar.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar instance;
                int year;
                int month;
                int currDate;
                instance = Calendar.getInstance();
                instance.setTime(date);
                year = instance.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based. Only the day of month (currDate) is used below.
                month = instance.get(Calendar.MONTH);//所以显示的时候要加1
                currDate = instance.get(Calendar.DATE);
                try {
                    tv_day_detail.setText(sdf.format(date) + "  " + getWeekOfDate(sdf.format(date)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // data holds only the last loaded month. With no entries, the detail views are
                // hidden.
                if (data == null || data.size() <= 0) {
                    tv_sign_time.setVisibility(View.GONE);
                    ll_sign_address.setVisibility(View.GONE);
                    mapView.setVisibility(View.GONE);
                } else {
                    for (int i = 0; i < data.size(); i++) {
                        // String.valueOf gives an unpadded day, such as "5", which must equal the
                        // entry's day text.
                        if (String.valueOf(currDate).equals(data.get(i).day)) {
                            if (!TextUtils.isEmpty(data.get(i).signin_id)) {
                                getDetail(data.get(i).signin_id);
                            } else {
                                tv_sign_time.setVisibility(View.GONE);
                                ll_sign_address.setVisibility(View.GONE);
                                mapView.setVisibility(View.GONE);
                                ToastUtils.shortgmsg(context, "暂未签到！");
                            }
                        } else {
                            tv_sign_time.setVisibility(View.GONE);
                            ll_sign_address.setVisibility(View.GONE);
                            mapView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onDateUnselected(Date date) {
            }
        });
        calendar.setOnMonthChangedListener(new CalendarView.OnMonthChangedListener() {
            @Override
            public void onChangedToPreMonth(Date date) {
                new GetCalendarsOfMonthTask(date).execute();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar instance = Calendar.getInstance();
                instance.setTime(date);
                int year = instance.get(Calendar.YEAR);
                int month = instance.get(Calendar.MONTH);//所以显示的时候要加1
                // Converted to the 1-based month the server query and getData expect.
                month = month + 1;
                int currDate = instance.get(Calendar.DATE);
                // Old entries are dropped before the new month's request returns, so a tap in
                // between finds no data.
                data.clear();
                getData(String.valueOf(year), String.valueOf(month));
            }

            @Override
            public void onChangedToNextMonth(Date date) {
                new GetCalendarsOfMonthTask(date).execute();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar instance = Calendar.getInstance();
                instance.setTime(date);
                int year = instance.get(Calendar.YEAR);
                int month = instance.get(Calendar.MONTH);//所以显示的时候要加1
                month = month + 1;
                int currDate = instance.get(Calendar.DATE);
                data.clear();
                getData(String.valueOf(year), String.valueOf(month));
            }
        });
        // Runs once for the current month. Month changes start their own task.
        new GetCalendarsOfMonthTask(Calendar.getInstance().getTime()).execute();
    }

    //根据日期获取星期
    public String getWeekOfDate(String date) throws ParseException {
        String[] weekOfDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(formatter.parse(date));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one indexes weekOfDays from 0.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekOfDays[w];
    }

    /**
     * 模拟获取某月的日历
     *
     * @param year
     * @param month
     * @return
     */
    private List<List<Calendar>> getCalendarsOfMonth(String year, String month) {
        Calendar cal;
        List<List<Calendar>> calsList = new ArrayList<List<Calendar>>();

        int yearDis = Integer.parseInt(year);
        // Calendar.set needs a zero-based month.
        int monthDis = Integer.parseInt(month) - 1;
        List<Calendar> calList = null;

        calList = new ArrayList<Calendar>();
        for (int j = 0; j < 15; j++) {
            // Produces random days from 1 to 30.
            int day = new Random().nextInt(30) + 1;
            cal = Calendar.getInstance();
            cal.set(yearDis, monthDis, day, 0, 0, 0);
            calList.add(cal);
        }
        calsList.add(calList);
        calList = new ArrayList<Calendar>();
        for (int j = 0; j < 21; j++) {
            int day = new Random().nextInt(30) + 1;
            cal = Calendar.getInstance();
            cal.set(yearDis, monthDis, day, 0, 0, 0);
            calList.add(cal);
        }
        calsList.add(calList);
        return calsList;
    }

    private void getData(final String year, final String month) {
        //传过来 年、月算出日
        SimpleDateFormat mat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // SimpleDateFormat accepts a one-digit month and day, as in "…-3-1". If parsing fails,
            // daysOfMonth keeps its previous value.
            daysOfMonth = Util.getDaysOfMonth(mat.parse(year + "-" + month + "-" + 1));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The token and user id default to null when absent from preferences.
        String ak = SpUtils.getInstance(context).get("token", null);
        String user_id = SpUtils.getInstance(context).get("user_id", null);
        String allSignUrl = ConstantUtils.signinsOfMonth;
        HttpUtils utils = new HttpUtils();
        RequestParams entity = new RequestParams();
        entity.addHeader("Authorization", ak);
        entity.addQueryStringParameter("project_group_id", project_group_id);//工程组id
        entity.addQueryStringParameter("year", year);//年份
        entity.addQueryStringParameter("user_id", user_id);// 用户id
        entity.addQueryStringParameter("month", month);//月份
        utils.send(HttpRequest.HttpMethod.GET, allSignUrl, entity, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "当前的天数" + responseInfo.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // Only errcode "200" updates anything. A missing errcode or msg throws
                    // JSONException, which is caught, and the calendar keeps its old marks.
                    if (errcode.equals("200")) {
                        // The list is replaced rather than cleared, so the date listener always
                        // reads the most recent month's response.
                        data = new ArrayList<SignMonthBean.SignBean>();
                        SignMonthBean signMonthBean = JsonUtils.ToGson(msg, SignMonthBean.class);
                        List<MyCalendar> myCalendars = new ArrayList<MyCalendar>();
                        if (signMonthBean != null && signMonthBean.signins.size() > 0) {
                            data.addAll(signMonthBean.signins);
                            //查询当前详情的天数
                            String[] shown = tv_day_detail.getText().toString().trim().split(" ")[0].split("-");
                            int day = Integer.parseInt(shown[2]);
                            boolean sameMonth = Integer.parseInt(shown[0]) == Integer.parseInt(year) && Integer.parseInt(shown[1]) == Integer.parseInt(month);
                            UtilLog.e("tag", "当前的天数" + day);
                            // Builds exactly one MyCalendar per day, from 1 to daysOfMonth. Days
                            // whose first matching entry has last_location_status "0" get
                            // markStates 5 and stop the inner search. All other days are added
                            // unmarked.
                            for (int j = 0; j < daysOfMonth; j++) {
                                boolean flag = false;
                                for (int i = 0; i < data.size(); i++) {
                                    // Entry days are compared as unpadded strings, so day 7 must
                                    // arrive as "7", not "07".
                                    if (("" + ((1 + j))).equals(data.get(i).day)) {
                                        if (sameMonth && String.valueOf(day).equals(data.get(i).day)) {
                                            // The day shown in the header gets its detail fetched
                                            // as soon as its entry is seen.
                                            getDetail(data.get(i).signin_id);//查询当前详情的数据
                                        }
                                        if ("0".equals(data.get(i).last_location_status)) {
                                            MyCalendar myCalendar = new MyCalendar();
                                            myCalendar.calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(data.get(i).day), 0, 0, 0);
                                            int last_location_status = Integer.parseInt(data.get(i).last_location_status);
                                            myCalendar.markStates = 5;
                                            myCalendars.add(myCalendar);
                                            flag = true;
                                            break;
                                        }
                                    }
                                }
                                if (flag == false) {
                                    MyCalendar myCalendar = new MyCalendar();
                                    myCalendar.calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, ((1 + j)), 0, 0, 0);
                                    myCalendars.add(myCalendar);
                                }
                            }
                        } else {
                            for (int k = 0; k < daysOfMonth; k++) {
                                MyCalendar myCalendar = new MyCalendar();
                                myCalendar.calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, ((k + 1)), 0, 0, 0);
                                myCalendars.add(myCalendar);
                            }
                        }
                        // markDatesOfMonth takes a zero-based month.
                        calendar.markDatesOfMonth(Integer.parseInt(year), Integer.parseInt(month) - 1, true, false, myCalendars);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    private void getDetail(String signin_id) {
        // Every loadStart here is paired with loadSuccess on both success and failure, so the
        // loading state always ends.
        loadStart();
        String ak = SpUtils.getInstance(context).get("token", null);
        String allSignUrl = ConstantUtils.signin;
        HttpUtils utils = new HttpUtils();
        RequestParams entity = new RequestParams();
        entity.addHeader("Authorization", ak);
        entity.addQueryStringParameter("signin_id", signin_id);
        utils.send(HttpRequest.HttpMethod.GET, allSignUrl, entity, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "返回错误" + s);
                loadSuccess();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", "" + responseInfo.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        signDayBean = JsonUtils.ToGson(msg, SignDayBean.class);
                        if (signDayBean != null && signDayBean.signin != null) {
                            tv_sign_time.setVisibility(View.VISIBLE);
                            ll_sign_address.setVisibility(View.VISIBLE);
                            mapView.setVisibility(View.VISIBLE);
                            tv_locate_name.setText(signDayBean.signin.last_location_name);
                            tv_locate_address.setText(signDayBean.signin.last_location_address);
                            if (!TextUtils.isEmpty(signDayBean.signin.last_time)) {
                                // Takes characters 11 to 16 of the formatted time, so the
                                // formatted string must be at least 17 characters long.
                                tv_sign_time.setText("签到时间  " + TimeTools.parseTime(signDayBean.signin.last_time, TimeTools.ZI_YMD_HM).substring(11, 17));
                            } else {
                                tv_sign_time.setText("签到时间：");
                            }
                            // The map is fetched only after its view is made visible.
                            aMap = mapView.getMap();
                            setUpMap();
                        } else {
                            tv_sign_time.setVisibility(View.GONE);
                            ll_sign_address.setVisibility(View.GONE);
                            mapView.setVisibility(View.GONE);
                        }
                    } else {
                        tv_sign_time.setVisibility(View.GONE);
                        ll_sign_address.setVisibility(View.GONE);
                        mapView.setVisibility(View.GONE);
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
        switch (v.getId()) {
            case R.id.iv_back:
                // Returns result code 10002 to the caller with an empty intent.
                setResult(10002, new Intent());
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the month held in tyears/tmonth, which are set only in onCreate to the current
        // month, whichever month is on screen.
        getData(String.valueOf(tyears), String.valueOf(tmonth));
    }

    class GetCalendarsOfMonthTask extends AsyncTask<Object, Object, String> {
        List<List<Calendar>> calsList;
        Date dateOfMonth;

        public GetCalendarsOfMonthTask(Date dateOfMonth) {
            this.dateOfMonth = dateOfMonth;
        }

        @Override
        protected String doInBackground(Object... params) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateOfMonth);
            calsList = getCalendarsOfMonth("" + cal.get(Calendar.YEAR), "" + (cal.get(Calendar.MONTH) + 1));
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Acts only when at least two lists were built.
            if (!(calsList == null || calsList.size() <= 1)) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(dateOfMonth);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView needs the activity's lifecycle calls passed on: onCreate, onSaveInstanceState,
        // onResume, onPause and onDestroy.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown errors are caught so they cannot break activity destruction.
        try {
            mapView.onDestroy();
            if (mlocationClient != null) {
                mlocationClient.unRegisterLocationListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.localtion_point));
        myLocationStyle.strokeColor(Color.BLACK);
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        myLocationStyle.strokeWidth(1.0f);
        // Clearing first removes the previous day's marker, so switching days leaves at most one
        // marker.
        aMap.clear();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        if (signDayBean != null && signDayBean.signin != null && !TextUtils.isEmpty(signDayBean.signin.last_location)) {
            // last_location is "latitude,longitude". The first part goes to LatLng's latitude, and
            // the camera zooms to level 15.
            String[] split = signDayBean.signin.last_location.split(",");
            LatLng latLng = new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1]));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        }
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(false);
        addSignMarker();
    }

    private void addSignMarker() {
        markers.clear();
        // Dereferences signDayBean.signin without a null check. It is only reached through
        // setUpMap after getDetail has checked it.
        if (!StringUtil.isNullOrEmpty(signDayBean.signin.last_location)) {
            MarkerOptions marker = new MarkerOptions();
            String[] split = signDayBean.signin.last_location.split(",");
            marker.position(new LatLng(Float.parseFloat(split[0]), Float.parseFloat(split[1])));
            // Places the icon's bottom edge, near its right side, on the sign-in point.
            marker.anchor(0.9f, 1f);
            marker.snippet("").title("");
            marker.icon(BitmapDescriptorFactory.fromBitmap((BitmapFactory.decodeResource(getResources(), R.drawable.localtion_point))));
            marker.visible(true);
            Marker addedMarker = aMap.addMarker(marker);
            markers.add(addedMarker);
        }
        aMap.setOnMarkerClickListener(this);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes the click, so the map does not open its own info window.
        marker.hideInfoWindow();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }
}
