package com.mellania.ejianli.ui.qhj.inspectioncheck;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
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
 * 选择巡查周期类型
 */
public class InspectionCheckTypeActivity extends BaseActivity {

    /**
     * Set by ButterKnife.bind in onCreate; every bound field below is null until then.
     */
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.rl_head_month)
    RelativeLayout rlHeadMonth;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.iv_inspection_day)
    ImageView ivInspectionDay;
    @BindView(R.id.iv_inspection_week)
    ImageView ivInspectionWeek;
    @BindView(R.id.iv_inspection_month)
    ImageView ivInspectionMonth;
    @BindView(R.id.iv_inspection_no_time)
    ImageView ivInspectionNoTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.time_picker)
    TimePickerView timePicker;
    @BindView(R.id.ll_time_picker)
    LinearLayout llTimePicker;
    @BindView(R.id.ll_time_week)
    LinearLayout llTimeWeek;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.week_year)
    NewJournalPickerView weekYear;
    @BindView(R.id.week_month)
    NewJournalPickerView weekMonth;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    private String inspectionType = "2";//1:不定期 2：按日巡查 3：按周巡查 4：按月巡查
    /**
     * Each period type keeps its own last pick, so switching between day, week and month shows
     * that text again instead of resetting it.
     */
    private String timeDay = "";
    private String timeWeek = "";
    private String timeMonth = "";
    private String timeYear = "";
    private String unit_type;
    private List<String> yearList = new ArrayList<>();
    private List<String> weekList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before ButterKnife.bind, so the views the binding looks up already
        // exist.
        setViewLoad(R.layout.activity_qh_inspection_type, R.id.ll_top, R.id.ll_time_picker);
        ButterKnife.bind(this);
        // timeYear must be set before setYearData, which matches and parses it. The three prefixes
        // of the current time give the year, day and month text.
        timeYear = TimeTools.getCurTime().substring(0, 4);
        timeDay = TimeTools.getCurTime().substring(0, 11);
        timeMonth = TimeTools.getCurTime().substring(0, 8);
        // Order matters: setYearData ends by writing the week label into tvTime, and initData then
        // overwrites it with the day text for the default type "2".
        setListener();
        setYearData();
        initData();
    }

    private void initData() {
        unit_type = SpUtils.getInstance(this).getString("unit_type", "-1");
        setSelect(ivInspectionDay);
        tvTime.setText(timeDay);
    }

    private void setYearData() {
        int x = 0;
        // Offers the years 2010 to 2059. If the current year is outside that range, x stays 0, so
        // the picker shows 2010 while timeYear still holds the current year.
        for (int i = 0; i < 50; i++) {
            yearList.add(2010 + i + "");
            if (timeYear.equals((2010 + i + ""))) {
                x = i;
            }
        }
        weekYear.setData(yearList);
        weekYear.setSelected(x);
        setWeekData();
    }

    /**
     * Clears all four icons first, so exactly one type icon ends up selected.
     */
    private void setSelect(ImageView iv) {
        ivInspectionDay.setSelected(false);
        ivInspectionWeek.setSelected(false);
        ivInspectionMonth.setSelected(false);
        ivInspectionNoTime.setSelected(false);
        iv.setSelected(true);
    }

    private void setListener() {
        rlBack.setOnClickListener(this);
        ivInspectionDay.setOnClickListener(this);
        ivInspectionMonth.setOnClickListener(this);
        ivInspectionWeek.setOnClickListener(this);
        ivInspectionNoTime.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
        timePicker.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // Both the day and month prefixes are refreshed on every change, but only the text
                // for the active type reaches tvTime. The other one appears when its type is
                // picked.
                timeDay = time.substring(0, 11);
                timeMonth = time.substring(0, 8);
                if ("2".equals(inspectionType)) {
                    tvTime.setText(timeDay);
                } else if ("4".equals(inspectionType)) {
                    tvTime.setText(timeMonth);
                }

            }
        });

        weekYear.setOnSelectListener(new NewJournalPickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Changing the year rebuilds the week list, and getDay resets timeWeek to that
                // year's week 1.
                timeYear = text;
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
                timePicker.setPickerType(2);
                inspectionType = "2";
                tvTime.setText(timeDay);
                break;
            case R.id.iv_inspection_week:
                setSelect(ivInspectionWeek);
                llTimeWeek.setVisibility(View.VISIBLE);
                llTimePicker.setVisibility(View.GONE);
                inspectionType = "3";
                tvTime.setText(timeYear + "年" + timeWeek);
                break;
            case R.id.iv_inspection_month:
                setSelect(ivInspectionMonth);
                llTimePicker.setVisibility(View.VISIBLE);
                llTimeWeek.setVisibility(View.GONE);
                timePicker.setPickerType(5);
                inspectionType = "4";
                tvTime.setText(timeMonth);
                break;
            case R.id.iv_inspection_no_time:
                setSelect(ivInspectionNoTime);
                llTimePicker.setVisibility(View.GONE);
                llTimeWeek.setVisibility(View.GONE);
                inspectionType = "1";
                tvTime.setText("不定期");
                break;
            case R.id.tv_finish:
                // The launching intent is reused as the result. It carries the shown period text
                // and the type code, with result code 7.
                Intent intent = getIntent();
                if (TextUtils.isEmpty(tvTime.getText().toString().trim())) {
                    ToastUtils.shortgmsg(this, "请选择周期");
                    return;
                }
                intent.putExtra("patrol_period", tvTime.getText().toString().trim());
                intent.putExtra("inspectionType", inspectionType);
                setResult(7, intent);
                finish();
                break;
            default:
                break;
        }


    }

    /**
     * Builds the Monday-to-Sunday week labels for timeYear. clear must run before getDay, because
     * getDay appends week 1 at index 0 and the loop relies on week i sitting at index i-1.
     */
    private void setWeekData() {
        weekList.clear();
        String days = getDay(timeYear);
        int x = 0;
        // days is how many days of week 1 fall in January, so day days+1 of January is the Monday
        // that starts week 2. For example, 1 January on a Tuesday gives "6", and week 2 starts on
        // 7 January. Date takes the year minus 1900 and a 0-based month.
        Date d = new Date(Integer.parseInt(timeYear) - 1900, 0, Integer.parseInt(days) + 1);
        for (int i = 2; i < 54; i++) {

            Date d1 = TimeTools.addDateTime(d, 144);
            String curTime1 = TimeTools.formatDateTime(d, TimeTools.ZI_YMD);
            String curTime2 = TimeTools.formatDateTime(d1, TimeTools.ZI_YMD);

            // Weeks below 10 get a leading zero, so every label has the form 第NN周(...) like the
            // week-1 label.
            if (i < 10) {
                weekList.add("第0" + i + "周(" + curTime1.substring(5, 11) + "-" + curTime2.substring(5, 11) + ")");
            } else {

                // Characters 5 to 6 of the formatted end date are read as its month. Characters 5
                // to 11 are the month-and-day part, in the same shape as the week-1 labels built
                // in getDay.
                if (Integer.parseInt(curTime2.substring(5, 7)) == 1) {//第53周不足5天按第1周算
                    break;
                }

                weekList.add("第" + i + "周(" + curTime1.substring(5, 11) + "-" + curTime2.substring(5, 11) + ")");
            }
            // The next week starts one step after this week's end.
            d = TimeTools.addDateTime(d1, 24);
            // Week i sits at index i-1 because week 1 is at index 0. A label equal to timeWeek
            // becomes the picker's selection.
            if (timeWeek.equals(weekList.get(i - 1))) {
                x = i - 1;
            }
        }
        weekMonth.setData(weekList);
        weekMonth.setSelected(x);
        tvTime.setText(timeYear + "年" + timeWeek);
    }

    /**
     * Returns how many days of week 1 lie in January: "7" when 1 January is a Monday, down to "1"
     * for a Sunday. As a side effect it sets timeWeek to week 1 and appends that label to
     * weekList. Week 1 always runs Monday to Sunday, so it can start in late December.
     */
    private String getDay(String year) {
        String dayOfWeek = "";
        String date = year + "-01-01";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK is always 1 to 7, so one case always runs and the result is never empty.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {

            case Calendar.MONDAY:

                dayOfWeek = "7";

                timeWeek="第01周(01月01日-01月07日)";
                weekList.add("第01周(01月01日-01月07日)");
                break;

            case Calendar.TUESDAY:

                dayOfWeek = "6";

                timeWeek="第01周(12月31日-01月06日)";
                weekList.add("第01周(12月31日-01月06日)");
                break;

            case Calendar.WEDNESDAY:

                dayOfWeek = "5";


                timeWeek="第01周(12月30日-01月05日)";
                weekList.add("第01周(12月30日-01月05日)");
                break;

            case Calendar.THURSDAY:

                dayOfWeek = "4";

                timeWeek="第01周(12月29日-01月04日)";
                weekList.add("第01周(12月29日-01月04日)");
                break;

            case Calendar.FRIDAY:

                dayOfWeek = "3";
                timeWeek="第01周(12月28日-01月03日)";
                weekList.add("第01周(12月28日-01月03日)");
                break;

            case Calendar.SATURDAY:

                dayOfWeek = "2";

                timeWeek="第01周(12月27日-01月02日)";
                weekList.add("第01周(12月27日-01月02日)");
                break;

            case Calendar.SUNDAY:

                dayOfWeek = "1";

                timeWeek="第01周(12月26日-01月01日)";
                weekList.add("第01周(12月26日-01月01日)");
                break;

            default:
                break;
        }
        return dayOfWeek;
    }

    /**
     * Week 1 is the first Monday-started week with all seven days in the year. Days before it
     * count as the last week of the previous year.
     */
    public static int getWeekOfYear(Date date) {
        Calendar c = new GregorianCalendar();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setMinimalDaysInFirstWeek(7);
        c.setTime(date);

        return c.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * Under these rules, 31 December always lies in this year's last week, so the result is 52 or
     * 53.
     */
    public static int getMaxWeekNumOfYear(int year) {
        Calendar c = new GregorianCalendar();
        c.set(year, Calendar.DECEMBER, 31, 23, 59, 59);

        return getWeekOfYear(c.getTime());
    }


}
