package com.mellania.ejianli.ui.dailymanager.towercrane;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mellania.R;
import com.mellania.ejianli.bean.AlertRecordCountBean;
import com.mellania.ejianli.bean.TowerAlertRecordCountBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.newcalendar.ClickDataListener;
import com.mellania.ejianli.view.newcalendar.MonthChangeListener;
import com.mellania.ejianli.view.newcalendar.NewCalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Monthly calendar of warning dates for one device. Changing the month refetches, and clicking a
 * day opens that day's record list.
 */
public class TowerCraneCalendarAlertRecordActivity extends BaseActivity {

    private ImageView iv_back;
    private NewCalendarView calendar_view;
    private int searchYear;
    private int searchMonth;
    private int searchDay;
    private int mPosition;
    private String smart_device_id;
    private View view_top;
    private List<AlertRecordCountBean.AnnualStatisticBean> annualStatisticBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_alert_record);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // bindViews must precede initData, which calls calendar_view. initData must precede
        // getData, which sends searchYear and searchMonth.
        fetchIntent();
        bindViews();
        setListener();
        initData();
        getData();
    }

    private void fetchIntent() {
        smart_device_id = getIntent().getStringExtra("smart_device_id");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        calendar_view = (NewCalendarView) findViewById(R.id.calendar_view);
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }

    }

    private void setListener() {
        iv_back.setOnClickListener(this);

        calendar_view.setMonthChangeListener(new MonthChangeListener() {
            @Override
            public void monthChange(String year, String month) {
                UtilLog.e("tag", year+"---"+month);
                // The calendar reports a 1-based month, the same form initData uses.
                searchYear=Integer.parseInt(year);
                searchMonth=Integer.parseInt(month);
                getData();
            }
        });

        calendar_view.setClickDataListener(new ClickDataListener() {
            @Override
            public void clickData(String year, String month, String day, int position) {
                searchYear=Integer.parseInt(year);
                searchMonth=Integer.parseInt(month);
                searchDay=Integer.parseInt(day);
                mPosition=position;

                Intent intent=new Intent(context,TowerCraneRecordDayActivity.class);
                intent.putExtra("smart_device_id",smart_device_id);
                intent.putExtra("year",searchYear);
                intent.putExtra("month",searchMonth);
                intent.putExtra("day",searchDay);
                startActivity(intent);

            }
        });
    }

    private void initData() {

        Calendar date = Calendar.getInstance();
        searchYear = date.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based; +1 gives 1 to 12 as sent to the server.
        searchMonth = date.get(Calendar.MONTH) + 1;
        searchDay = date.get(Calendar.DAY_OF_MONTH);

        int monthOfFirstDay = 0;
        Calendar rightNow = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            // The first 8 characters must be year, 年, two-digit month and 月, so that appending
            // "01日" parses with the pattern above as the month's first day.
            String s1 = TimeTools.getCurTime().substring(0, 8);

            Date date1 = simpleDateFormat.parse(s1+"01日");
            rightNow.setTime(date1);
            int day_of_week = rightNow.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. This gives 0 to 6 cells before day
            // 1 when weeks start on Sunday.
            monthOfFirstDay = day_of_week - 1;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Grid index of today. For example, a month starting on Wednesday (DAY_OF_WEEK 4, offset
        // 3) gives index 3 + 10 - 1 = 12 on day 10.
        mPosition = monthOfFirstDay + searchDay - 1;

        calendar_view.setTime(searchYear, searchMonth, searchDay, mPosition);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:

                this.finish();
                break;


            default:
                break;
        }

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();

        getData();


    }

    private void getData() {
        Dialog dialog = Util.createProgressDialog(context, "正在请求");
        dialog.show();
        addXUtilThread(TowerCraneModel.getTowerCraneWarningDate(context, smart_device_id, searchYear + "", searchMonth + "", new OnRequestListener<TowerAlertRecordCountBean>() {
            @Override
            public void onSuccess(TowerAlertRecordCountBean result) {
                dialog.dismiss();
                // With no dates, notifyData is not called, so the calendar keeps whatever marks it
                // already had.
                if (result != null && result.collectTimeList != null && result.collectTimeList.size() > 0) {
                    List<Date> dateList = new ArrayList<>();
                    List<String> countList = new ArrayList<>();

                    for (int i = 0; i < result.collectTimeList.size(); i++) {
                        String  collect_time = result.collectTimeList.get(i).collect_time;
                        // collect_time is in seconds and Date takes milliseconds, so 1700000000
                        // becomes 1700000000000. A non-numeric value makes parseLong throw.
                        Long  time=Long.parseLong(collect_time) * 1000L;

                        Date date = new Date(time);
                        // countList runs parallel to dateList: each date gets the count "0" at the
                        // same index.
                        countList.add("0");
                        dateList.add(date);
                    }
                    calendar_view.notifyData(dateList, countList);

                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.shortgmsg(context, "" + error);
                dialog.dismiss();
            }

            @Override
            public void onTimeOut(String strErrorMsg) {

            }
        }));
    }


}
