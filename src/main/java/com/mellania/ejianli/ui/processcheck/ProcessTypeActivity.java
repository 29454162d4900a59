package com.mellania.ejianli.ui.processcheck;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.NewJournalPickerView;
import com.mellania.ejianli.view.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 流程管理--选择日期
 */
public class ProcessTypeActivity extends BaseActivity {
    private RelativeLayout rlBack;// 返回键
    private ImageView ivInspectionDay;// 日
    private ImageView ivInspectionWeek;// 周
    private ImageView ivInspectionMonth;// 月
    private TextView tvTime;// 时间
    private TimePickerView timePicker;// 时间选择器
    private LinearLayout llTimePicker;// 时间选择布局
    private LinearLayout llTimeWeek;// 周选择布局
    private TextView tvYear;// 年头标题
    private NewJournalPickerView weekYear;// 年选择器
    private NewJournalPickerView weekMonth;// 周选择器
    private TextView tvFinish;// 完成

    /**
     * Period codes are "2" for day, "3" for week and "4" for month. The default "2" matches
     * initData selecting the day button.
     */
    private String processType = "2";//流程周期类型
    private String timeDay = ""; // 日
    private String timeWeek = ""; // 周
    private String timeMonth = "";// 月
    private String timeYear = "";// 年

    private List<String> yearList = new ArrayList<String>();
    private List<String> weekList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_inspection_type, R.id.ll_top, R.id.ll_time_picker);
        bindView();

        // The cut lengths 4, 11 and 8 assume the year is the first four characters. The
        // time-change listener applies the same 11 and 8 cuts.
        timeYear = TimeTools.getCurTime().substring(0, 4);
        timeDay = TimeTools.getCurTime().substring(0, 11);
        timeMonth = TimeTools.getCurTime().substring(0, 8);
        setListener();
        // This must run after timeYear is set, because it selects that year and builds its weeks.
        setYearData();
        initData();
    }

    /**
     * 实例化控件
     */
    private void bindView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        ivInspectionDay = (ImageView) findViewById(R.id.iv_inspection_day);
        ivInspectionWeek = (ImageView) findViewById(R.id.iv_inspection_week);
        ivInspectionMonth = (ImageView) findViewById(R.id.iv_inspection_month);
        tvTime = (TextView) findViewById(R.id.tv_time);
        timePicker = (TimePickerView) findViewById(R.id.time_picker);
        llTimePicker = (LinearLayout) findViewById(R.id.ll_time_picker);
        llTimeWeek = (LinearLayout) findViewById(R.id.ll_time_week);
        tvYear = (TextView) findViewById(R.id.tv_year);
        weekYear = (NewJournalPickerView) findViewById(R.id.week_year);
        weekMonth = (NewJournalPickerView) findViewById(R.id.week_month);
        tvFinish = (TextView) findViewById(R.id.tv_finish);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        setSelect(ivInspectionDay);
        tvTime.setText(timeDay);
    }

    /**
     * 初始化年
     */
    private void setYearData() {
        int yearPosition = 0;
        // Years 2010 to 2059, which is 50 entries. A current year outside that range leaves the
        // selection at index 0.
        for (int i = 0; i < 50; i++) {
            yearList.add(2010 + i + "");
            if (timeYear.equals((2010 + i) + "")) {
                yearPosition = i;
            }
        }
        weekYear.setData(yearList);
        weekYear.setSelected(yearPosition);
        setWeekData();
    }

    /**
     * 日志的选中按钮
     *
     * @param view
     */
    private void setSelect(ImageView view) {
        ivInspectionDay.setSelected(false);
        ivInspectionWeek.setSelected(false);
        ivInspectionMonth.setSelected(false);
        view.setSelected(true);
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        rlBack.setOnClickListener(this);
        ivInspectionDay.setOnClickListener(this);
        ivInspectionMonth.setOnClickListener(this);
        ivInspectionWeek.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
        timePicker.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                timeDay = time.substring(0, 11);
                timeMonth = time.substring(0, 8);
                // Only the day and month modes show the picker's value. In week mode the text
                // stays on the week label.
                if ("2".equals(processType)) {
                    tvTime.setText(timeDay);
                } else if ("4".equals(processType)) {
                    tvTime.setText(timeMonth);
                }
            }
        });
        weekYear.setOnSelectListener(new NewJournalPickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                timeYear = text;
                // Rebuilding resets timeWeek to the new year's week 1 label, so the shown week
                // goes back to week 1.
                setWeekData();
            }
        });
        weekMonth.setOnSelectListener(new NewJournalPickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                timeWeek = text;
                tvTime.setText(timeYear + "年" + timeWeek);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_inspection_day:
                setSelect(ivInspectionDay);
                llTimePicker.setVisibility(View.VISIBLE);
                llTimeWeek.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) timePicker.getLayoutParams();
                // Raw pixel margins: 30 for the day picker (type 2) and 80 for the month picker
                // (type 6).
                layoutParams.rightMargin = 30;
                timePicker.setLayoutParams(layoutParams);
                timePicker.setPickerType(2);
                processType = "2";
                tvTime.setText(timeDay);
                break;
            case R.id.iv_inspection_week:
                setSelect(ivInspectionWeek);
                llTimeWeek.setVisibility(View.VISIBLE);
                llTimePicker.setVisibility(View.GONE);
                processType = "3";
                tvTime.setText(timeYear + "年" + timeWeek);
                break;
            case R.id.iv_inspection_month:
                setSelect(ivInspectionMonth);
                llTimePicker.setVisibility(View.VISIBLE);
                llTimeWeek.setVisibility(View.GONE);
                timePicker.setPickerType(6);
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) timePicker.getLayoutParams();
                layoutParams1.rightMargin = 80;
                timePicker.setLayoutParams(layoutParams1);
                processType = "4";
                tvTime.setText(timeMonth);
                break;
            case R.id.tv_finish:
                Intent intent = getIntent();
                if (TextUtils.isEmpty(tvTime.getText().toString().trim())) {
                    ToastUtils.shortgmsg(this, "请选择周期");
                    return;
                }
                // process_period is the displayed text, such as the year followed by "年" and the
                // week label. processType carries the code.
                intent.putExtra("process_period", tvTime.getText().toString().trim());
                intent.putExtra("processType", processType);
                setResult(RESULT_OK, intent);
                finish();
                break;

        }
    }


    /**
     * 获取一年的周
     */
    private void setWeekData() {
        // The list must be cleared before getDay, because getDay appends week 1 at index 0.
        weekList.clear();
        String day = getDay(timeYear);
        // Year is offset by 1900 and month is zero-based. day + 1 is the Monday after week 1 ends.
        // For example, if Jan 1 is a Monday, day is 7 and date1 is Jan 8.
        Date date1 = new Date(Integer.parseInt(timeYear) - 1900, 0, Integer.parseInt(day) + 1);
        int weekPosition = 0;
        for (int i = 2; i < 54; i++) {
            // date2 is the end of the week that starts at date1. The step of 144 here and 24 below
            // keep labels at a six-day span, with the next week starting the day after date2.
            Date date2 = TimeTools.addDateTime(date1, 144);
            String s7 = TimeTools.formatDateTime(date1, TimeTools.ZI_YMD);
            String s8 = TimeTools.formatDateTime(date2, TimeTools.ZI_YMD);
            // Weeks 2 to 9 are zero-padded so every label has a two-digit number.
            if (i < 10) {
                weekList.add("第0" + i + "周(" + s7.substring(5, 11) + "-" + s8.substring(5, 11) + ")");
            } else {
                // From week 10 on, a week ending in January belongs to the next year, so the list
                // stops there. Early weeks are not checked because they end in January
                // legitimately.
                if (Integer.parseInt(s8.substring(5, 7)) == 1) {
                    break;
                }
                weekList.add("第" + i + "周(" + s7.substring(5, 11) + "-" + s8.substring(5, 11) + ")");
            }
            date1 = TimeTools.addDateTime(date2, 24);
            // Index i - 1 is the label just added, since week 1 sits at index 0.
            if (timeWeek.equals(weekList.get(i - 1))) {
                weekPosition = i - 1;
            }
        }

        weekMonth.setData(weekList);
        weekMonth.setSelected(weekPosition);
        tvTime.setText(timeYear + "年" + timeWeek);
    }

    /**
     * 根据年份获取第一周最后一天在一月的日期，并加入第一周
     *
     * @param year
     * @return
     */
    private String getDay(String year) {
        // Returns the day of January on which week 1 (Monday to Sunday) ends, and sets week 1's
        // label and timeWeek. For example, if Jan 1 is a Wednesday, week 1 is Dec 30 to Jan 5 and
        // "5" is returned.
        String day = "";
        String s1 = year + "-01-01";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();// 获得一个日历的实例
        try {
            // If parsing fails, the calendar keeps the current time and the weekday comes from
            // today instead.
            Date date = formatter.parse(s1); // 初始日期
            calendar.setTime(date);// 设置日历时间
        } catch (ParseException e) {
            e.printStackTrace();
        }
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                day = "1";
                timeWeek = "第01周(12月26日-01月01日)";
                weekList.add("第01周(12月26日-01月01日)");
                break;
            case Calendar.MONDAY:
                day = "7";
                timeWeek = "第01周(01月01日-01月07日)";
                weekList.add("第01周(01月01日-01月07日)");
                break;
            case Calendar.TUESDAY:
                day = "6";
                timeWeek = "第01周(12月31日-01月06日)";
                weekList.add("第01周(12月31日-01月06日)");
                break;
            case Calendar.WEDNESDAY:
                day = "5";
                timeWeek = "第01周(12月30日-01月05日)";
                weekList.add("第01周(12月30日-01月05日)");
                break;
            case Calendar.THURSDAY:
                day = "4";
                timeWeek = "第01周(12月29日-01月04日)";
                weekList.add("第01周(12月29日-01月04日)");
                break;
            case Calendar.FRIDAY:
                day = "3";
                timeWeek = "第01周(12月28日-01月03日)";
                weekList.add("第01周(12月28日-01月03日)");
                break;
            case Calendar.SATURDAY:
                day = "2";
                timeWeek = "第01周(12月27日-01月02日)";
                weekList.add("第01周(12月27日-01月02日)");
                break;
        }
        return day;
    }

    /**
     * 得到周次
     *
     * @param date
     * @return
     */
    public static int getWeekOfYear(Date date) {
        // Weeks start on Monday, and week 1 must lie wholly inside the year. If Jan 1 is a
        // Wednesday, Jan 1 to 5 fall in the previous year's last week and Jan 6 starts week 1.
        Calendar c = new GregorianCalendar();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setMinimalDaysInFirstWeek(7);
        c.setTime(date);
        return c.get(Calendar.WEEK_OF_YEAR);
    }


}
