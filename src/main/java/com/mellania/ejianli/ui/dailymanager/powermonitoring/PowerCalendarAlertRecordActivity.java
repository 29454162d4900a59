package com.mellania.ejianli.ui.dailymanager.powermonitoring;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mellania.R;
import com.mellania.ejianli.bean.AlertRecordCountBean;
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
 * 电控预警记录
 */

public class PowerCalendarAlertRecordActivity extends BaseActivity {

    private ImageView iv_back;
    private NewCalendarView calendar_view;
    private View view_top;

    private int searchYear;
    private int searchMonth;
    private int searchDay;
    private int mPosition;
    private List<AlertRecordCountBean.AnnualStatisticBean> annualStatisticBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_alert_record);
        // On Lollipop and later the status bar is transparent, and view_top is shown in bindViews
        // to take the space beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        bindViews();
        setListener();
        initData();
        getData();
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
            public void monthChange(String s, String s1) {
                UtilLog.e("tag", s + "---" + s1);
                // Only the year and month change here, and the month is refetched. searchDay and
                // mPosition keep their earlier values.
                searchYear = Integer.parseInt(s);
                searchMonth = Integer.parseInt(s1);
                getData();
            }
        });
        calendar_view.setClickDataListener(new ClickDataListener() {
            @Override
            public void clickData(String s, String s1, String s2, int position) {
                searchYear = Integer.parseInt(s);
                searchMonth = Integer.parseInt(s1);
                searchDay = Integer.parseInt(s2);
                mPosition = position;

                Intent intent = new Intent(context, PowerAlertRecordDayActivity.class);
                intent.putExtra("year", s);
                intent.putExtra("month", s1);
                intent.putExtra("day", s2);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        Calendar cal = Calendar.getInstance();
        searchYear = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives the 1–12 month that the server and the
        // calendar view use.
        searchMonth = cal.get(Calendar.MONTH) + 1;
        searchDay = cal.get(Calendar.DAY_OF_MONTH);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        int zj = 0;
        try {
            // The first eight characters are the year and month in the same pattern, with "年" and
            // "月" each one character. Appending "01日" gives the first day of the current month.
            String curTime = TimeTools.getCurTime().substring(0, 8);
            cal.setTime(simpleDateFormat.parse(curTime + "01日"));
            // This is the grid offset of day 1 in a Sunday-first row. For example, a month
            // starting on Wednesday gives DAY_OF_WEEK 4, so zj is 3.
            zj = cal.get(Calendar.DAY_OF_WEEK) - 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // This is the cell index of today in the month grid. With zj 3 and day 15, mPosition is 3
        // + 15 - 1 = 17. If parsing fails, zj stays 0 and the month is treated as starting on
        // Sunday.
        mPosition = zj + searchDay - 1;
        calendar_view.setTime(searchYear, searchMonth, searchDay, mPosition);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        final Dialog dialog = Util.createProgressDialog(context, "正在请求");
        dialog.show();
        addXUtilThread(PowerMonitoringModel.getElectricBoxMonth(context, searchYear + "", searchMonth + "", new
                OnRequestListener<AlertRecordCountBean>() {
                    @Override
                    public void onSuccess(AlertRecordCountBean bean) {

                        dialog.dismiss();

                        // The dialog is already dismissed. A null or empty month list leaves the
                        // calendar's current marks as they are.
                        if (bean != null && bean.month != null && bean.month.size() > 0) {
                            List<Date> dateList = new ArrayList<>();
                            List<String> dataList = new ArrayList<>();
                            for (int i = 0; i < bean.month.size(); i++) {
                                Date curDate = TimeTools.parseDate(bean.month.get(i).time, TimeTools
                                        .BAR_YMD);

                                // dataList runs parallel to dateList, one "0" for each returned
                                // date, so the two lists always have the same size.
                                dataList.add("0");
                                dateList.add(curDate);
                            }
                            calendar_view.notifyData(dateList, dataList);
                        }
                    }

                    @Override
                    public void onTimeOut(String msg) {

                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.shortgmsg(context, "" + msg);
                        dialog.dismiss();
                    }
                }));
    }
}
