/*
 * Provides a time picker made of five LoopView wheels (year, month, day, hour, minute) in a
 * horizontal row. The selected value lives in five int fields, not in the wheels. Each wheel's
 * listener updates one field and then calls onChanged, which uses showTime to clamp the day to the
 * month's length, rebuild the day list when the number of days changes, snap the minute to the
 * allowed values and move the wheels, before sending the formatted time to the listener.
 * setPickerType only hides wheels, so hidden fields keep their values and still show up in
 * getTime.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.view.wheelView.LoopView;
import com.mellania.ejianli.view.wheelView.OnItemSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 时间选择器：年、月、日、时、分五个滚轮，按setPickerType只显示其中几列。
 * 1（默认）和3：年月日时分；2：年月日；4、7：年；5、6：年月。
 * 每次滚动后以"yyyy年MM月dd日 HH:mm:ss"的格式回调OnTimeChangeListener.getTime，
 * 隐藏的列保持原值。初始时间为当前时间。
 */
public class TimePickerView extends LinearLayout {

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    /**
     * The day wheel is the only one whose item list changes with the year and month; the minute
     * list can be replaced by setMinuteData.
     */
    private LoopView lv_year, lv_month, lv_day, lv_hour, lv_minute;
    private final List<String> years = new ArrayList<>();
    private final List<String> months = new ArrayList<>();
    private final List<String> days = new ArrayList<>();
    private final List<String> hours = new ArrayList<>();
    private final List<String> minutes = new ArrayList<>();

    /**
     * Month and day are 1-based, hour and minute are their actual values; showTime turns them into
     * 0-based wheel indexes.
     */
    private int year, month, day, hour, minute;
    private OnTimeChangeListener onTimeChangeListener;

    public TimePickerView(Context context) {
        super(context);
        init(context);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The year wheel's index i stands for START_YEAR + i, which the year listener relies on.
        for (int i = START_YEAR; i <= END_YEAR; i++) {
            years.add(i + "年");
        }
        for (int i = 1; i <= 12; i++) {
            months.add(String.format("%02d月", i));
        }
        for (int i = 0; i < 24; i++) {
            hours.add(String.format("%02d时", i));
        }
        for (int i = 0; i < 60; i++) {
            minutes.add(String.format("%02d", i));
        }
        // Wheels are added in year, month, day, hour, minute order with equal weight, so each
        // takes a fifth of the width. The day list is still empty here and is filled by the first
        // showTime.
        lv_year = addWheel(context, years);
        lv_year.setNotLoop();
        lv_month = addWheel(context, months);
        lv_day = addWheel(context, days);
        lv_hour = addWheel(context, hours);
        lv_minute = addWheel(context, minutes);

        // The picker starts at the current local time.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        showTime();
        setPickerType(1);

        // The listeners are attached after the initial positions are set.
        lv_year.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                year = START_YEAR + index;
                onChanged();
            }
        });
        lv_month.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                month = index + 1;
                onChanged();
            }
        });
        lv_day.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                day = index + 1;
                onChanged();
            }
        });
        lv_hour.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                hour = index;
                onChanged();
            }
        });
        lv_minute.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The minute is read back from the label rather than from the index, because
                // setMinuteData can make the index differ from the minute (index 1 in
                // "00","15","30","45" is 15).
                minute = Integer.parseInt(minutes.get(index));
                onChanged();
            }
        });
    }

    private LoopView addWheel(Context context, List<String> items) {
        LoopView loopView = new LoopView(context);
        loopView.setItems(items);
        addView(loopView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return loopView;
    }

    private void onChanged() {
        // showTime runs before the listener is called, so a day of 31 chosen earlier has already
        // been clamped, for example to 30, when the month changes to a 30-day month.
        showTime();
        if (onTimeChangeListener != null) {
            onTimeChangeListener.getTime(getTime());
        }
    }

    /**
     * 把当前时间放到各个滚轮上，日的个数随年月变化
     */
    private void showTime() {
        Calendar calendar = Calendar.getInstance();
        // Day 1 of the chosen month is used so that getActualMaximum gives that month's length;
        // leap years are handled by Calendar.
        calendar.set(year, month - 1, 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (day > maxDay) {
            day = maxDay;
        }
        // The day list is rebuilt only when its size changes; the first call always rebuilds it,
        // because the list starts empty.
        if (days.size() != maxDay) {
            days.clear();
            for (int i = 1; i <= maxDay; i++) {
                days.add(String.format("%02d日", i));
            }
            lv_day.setItems(days);
        }
        // Picks the last entry in list order whose value is at most the minute, falling back to
        // index 0. With "00","15","30","45", minute 37 picks index 2, and the minute field becomes
        // 30.
        int minuteIndex = 0;
        for (int i = 0; i < minutes.size(); i++) {
            if (Integer.parseInt(minutes.get(i)) <= minute) {
                minuteIndex = i;
            }
        }
        minute = Integer.parseInt(minutes.get(minuteIndex));
        // The year index is clamped to the wheel's range; the year field itself is not changed by
        // this.
        lv_year.setInitPosition(Math.min(Math.max(year - START_YEAR, 0), years.size() - 1));
        lv_month.setInitPosition(month - 1);
        lv_day.setInitPosition(day - 1);
        lv_hour.setInitPosition(hour);
        lv_minute.setInitPosition(minuteIndex);
    }

    /**
     * 显示方式：1年月日时分（默认），2年月日，3年月日时分，4年，5年月，6年月，7年
     */
    public void setPickerType(int type) {
        // Each flag needs the one before it: types 4 and 7 hide everything after the year, 5 and 6
        // hide day and time, and 2 hides hour and minute. Any other value shows all five wheels.
        boolean showMonth = type != 4 && type != 7;
        boolean showDay = showMonth && type != 5 && type != 6;
        boolean showTime = showDay && type != 2;
        lv_month.setVisibility(showMonth ? View.VISIBLE : View.GONE);
        lv_day.setVisibility(showDay ? View.VISIBLE : View.GONE);
        lv_hour.setVisibility(showTime ? View.VISIBLE : View.GONE);
        lv_minute.setVisibility(showTime ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置显示的时间，格式"yyyy年MM月dd日 HH:mm:ss"
     */
    public void setTime(String time) {
        try {
            Calendar calendar = Calendar.getInstance();
            // The string is parsed with the pattern in TimeTools.ZI_YMD_HMS, and seconds are
            // dropped from the result.
            calendar.setTime(new SimpleDateFormat(TimeTools.ZI_YMD_HMS).parse(time));
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            showTime();
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 选中的时间，格式"yyyy年MM月dd日 HH:mm:ss"
     */
    public String getTime() {
        // Seconds are always written as 00; a year beyond four digits, set through setTime, is
        // printed in full.
        return String.format("%04d年%02d月%02d日 %02d:%02d:00", year, month, day, hour, minute);
    }

    /**
     * 选中的时间的时间戳（秒）
     */
    public String getParseTime() {
        return TimeTools.createTime(getTime());
    }

    /**
     * 分钟只能选这些值，如"00","15","30","45"
     */
    public void setMinuteData(List<String> minuteList) {
        // A null or empty list is ignored, so the minute wheel always has at least one entry.
        if (minuteList == null || minuteList.isEmpty()) {
            return;
        }
        minutes.clear();
        // Replacing the list and calling showTime again snaps the current minute onto the new
        // values.
        minutes.addAll(minuteList);
        lv_minute.setItems(minutes);
        showTime();
    }

    public void addMinute(ArrayList<String> minuteList) {
        setMinuteData(minuteList);
    }

    public void setOnTimeChangeListener(OnTimeChangeListener onTimeChangeListener) {
        this.onTimeChangeListener = onTimeChangeListener;
    }

    public interface OnTimeChangeListener {
        void getTime(String time);
    }
}
