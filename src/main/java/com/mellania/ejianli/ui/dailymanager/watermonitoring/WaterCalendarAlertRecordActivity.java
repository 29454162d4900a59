package com.mellania.ejianli.ui.dailymanager.watermonitoring;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.view.newcalendar.ClickDataListener;
import com.mellania.ejianli.view.newcalendar.MonthChangeListener;
import com.mellania.ejianli.view.newcalendar.NewCalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A date picker that returns the tapped year, month and day to its caller and then closes.
 */
public class WaterCalendarAlertRecordActivity extends BaseActivity {

    private ImageView iv_back;
    private NewCalendarView calendar_view;

    private View view_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        bindViews();
        setListener();
        initData();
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

        // Month changes are not acted on here.
        calendar_view.setMonthChangeListener(new MonthChangeListener() {
            @Override
            public void monthChange(String year, String month) {
            }
        });

        //设置监听回调
        calendar_view.setClickDataListener(new ClickDataListener() {
            @Override
            public void clickData(String year, String month, String day, int currentItem) {

                // The chosen date goes back as strings on the launching intent, with RESULT_OK.
                Intent intent = getIntent();
                intent.putExtra("year", year);
                intent.putExtra("month", month);
                intent.putExtra("day", day);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    /**
     * 初始化日历
     */
    private void initData() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        //本月第一天是星期几
        int firstDayWeek = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            String currentDay = TimeTools.getCurTime();
            // The first 8 characters of a "yyyy年MM月dd日" string are "yyyy年MM月". Appending "01日"
            // gives the first day of the current month.
            currentDay = currentDay.substring(0, 8) + "01日";
            c.setTime(simpleDateFormat.parse(currentDay));
            // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so this gives 0–6 counted from Sunday.
            // If parsing fails, it stays 0.
            firstDayWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // This is the grid cell of today. For example, with a month starting on Wednesday (3) and
        // day 10, the cell is 10+3-1 = 12.
        int currentItem = day + firstDayWeek - 1;
        calendar_view.setTime(year, month, day, currentItem);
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
}
