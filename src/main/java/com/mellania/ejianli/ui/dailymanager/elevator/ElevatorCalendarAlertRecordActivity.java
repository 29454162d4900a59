package com.mellania.ejianli.ui.dailymanager.elevator;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mellania.R;
import com.mellania.ejianli.bean.AlertRecordCountBean;
import com.mellania.ejianli.bean.ElevatorAlertRecordCountBean;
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
 * 月历告警记录
 */
public class ElevatorCalendarAlertRecordActivity extends BaseActivity {

    private ImageView iv_back;
    private NewCalendarView calendar_view;
    private View view_top;
    private String smart_elevator_id;
    private int searchYear;
    private int searchMonth;
    private int searchDay;
    /**
     * Index of the selected day in a calendar grid whose first column is Sunday. See initData for
     * how it is derived.
     */
    private int mPosition;
    private List<AlertRecordCountBean.AnnualStatisticBean> annualStatisticBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_alert_record);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }

        // Order matters: views must be bound before listeners and setTime use them, and the id
        // from the intent and the year and month from initData must be set before getData builds
        // the first request.
        fetchIntent();
        bindViews();
        setListener();
        initData();
        getData();
    }


    /**
     * 接收intent传递的数据
     */
    private void fetchIntent() {
        smart_elevator_id = getIntent().getStringExtra("smart_elevator_id");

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
                UtilLog.e("tag", year + "---" + month);
                // Only the year and month change here. searchDay keeps its old value because the
                // request covers a whole month.
                searchYear = Integer.parseInt(year);
                searchMonth = Integer.parseInt(month);
                getData();
            }
        });

        calendar_view.setClickDataListener(new ClickDataListener() {
            @Override
            public void clickData(String year, String month, String day, int position) {
                searchYear = Integer.parseInt(year);
                searchMonth = Integer.parseInt(month);
                searchDay = Integer.parseInt(day);
                mPosition = position;

                // 回传
                Intent intent = getIntent();
                // The starting intent is returned as the result, with year, month and day stored
                // as ints under these keys.
                intent.putExtra("year", searchYear);
                intent.putExtra("month", searchMonth);
                intent.putExtra("day", searchDay);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initData() {
        Calendar calendar = Calendar.getInstance();
        searchYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to make searchMonth 1-based for the request and
        // the calendar.
        searchMonth = calendar.get(Calendar.MONTH) + 1;
        searchDay = calendar.get(Calendar.DAY_OF_MONTH);
        int dayWeek = 0;
        SimpleDateFormat ft = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            // The first eight characters of the current time are joined with "01日" and parsed with
            // the pattern above, so they must be the year-and-month prefix of that pattern. On
            // ParseException, dayWeek stays 0.
            calendar.setTime(ft.parse(TimeTools.getCurTime().substring(0, 8) + "01日"));

            dayWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;//表示星期天0
        } catch (ParseException e) {
            e.printStackTrace();

        }
        // Grid index of today. For example, if the 1st is a Wednesday, dayWeek is 3, so for day 15
        // mPosition = 3 + 15 - 1 = 17.
        mPosition = dayWeek + searchDay - 1;
        calendar_view.setTime(searchYear, searchMonth, searchDay, mPosition);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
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
        final Dialog dialog = Util.createProgressDialog(context, "正在请求");
        dialog.show();

        addXUtilThread(ElevatorModel.getSamrtElevatorRecordByMonth(context, smart_elevator_id, searchYear + "", searchMonth + "", new OnRequestListener<ElevatorAlertRecordCountBean>() {
            @Override
            public void onSuccess(ElevatorAlertRecordCountBean bean) {
                dialog.dismiss();
                // With a null bean or an empty result, nothing is passed to the calendar.
                if (bean != null && bean.statisticResult != null && bean.statisticResult.size() > 0) {
                    List<Date> dayList = new ArrayList<>();
                    List<String> haveData = new ArrayList<>();

                    for (int i = 0; i < bean.statisticResult.size(); i++) {
                        String collect_time = bean.statisticResult.get(i).collect_time;
                        // collect_time is in seconds since the epoch, hence the factor of 1000. A
                        // null or non-numeric value throws NumberFormatException.
                        Date date = new Date(Long.parseLong(collect_time) * 1000);

                        // haveData is kept the same length as dayList, with one "0" flag per date.
                        haveData.add("0");
                        dayList.add(date);
                    }
                    calendar_view.notifyData(dayList, haveData);
                }
            }

            @Override
            public void onTimeOut(String message) {

            }

            @Override
            public void onError(String message) {
                ToastUtils.shortgmsg(context, "" + message);
                dialog.dismiss();
            }
        }));
    }
}
