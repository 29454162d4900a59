/*
 * Draws one month as a fixed 6×7 grid of day numbers starting on Sunday, with the selected day on
 * a filled circle, today's date in its own colour, and a small dot under days given to
 * setDaysHasThingList. The selection (year, zero-based month, day) changes through taps,
 * onLeftClick/onRightClick and setTodayToView. Each change refreshes the optional year-month and
 * week-number TextViews through showText and then redraws. A tap that lands on a real day selects
 * it and calls DateClick.
 */
package com.mellania.ejianli.view.datapicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月历：6行7列（周日开始）显示一个月的日期，点日期选中并回调DateClick，
 * setDaysHasThingList标记有内容的日期（日期下画点）。月份从0开始（同Calendar）。
 */
public class MonthDateView extends View {

    private static final int NUM_COLUMNS = 7;
    private static final int NUM_ROWS = 6;

    private int mSelYear, mSelMonth, mSelDay;
    /**
     * Today's date, captured once at construction and never updated afterwards.
     */
    private int mCurrYear, mCurrMonth, mCurrDay;
    /**
     * Day-of-month numbers, kept as a private copy so later changes to the caller's list have no
     * effect until the next setDaysHasThingList.
     */
    private final List<Integer> daysHasThingList = new ArrayList<>();
    private TextView tv_date, tv_week;
    private DateClick dateClick;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Position of the last ACTION_DOWN, used to tell a tap from a drag.
     */
    private float downX, downY;

    public MonthDateView(Context context) {
        this(context, null);
    }

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar calendar = Calendar.getInstance();
        mCurrYear = calendar.get(Calendar.YEAR);
        mCurrMonth = calendar.get(Calendar.MONTH);
        mCurrDay = calendar.get(Calendar.DATE);
        setSelectYearMonth(mCurrYear, mCurrMonth, mCurrDay);
        paint.setTextAlign(Paint.Align.CENTER);
        // Uses scaled density, so the 14-unit text follows the user's font size setting.
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    private void setSelectYearMonth(int year, int month, int day) {
        mSelYear = year;
        mSelMonth = month;
        mSelDay = day;
    }

    /**
     * 显示年月和周的TextView
     */
    public void setTextView(TextView tvDate, TextView tvWeek) {
        tv_date = tvDate;
        tv_week = tvWeek;
        showText();
    }

    private void showText() {
        if (tv_date != null) {
            // The month is stored zero-based, so 1 is added for display.
            tv_date.setText(mSelYear + "年" + (mSelMonth + 1) + "月");
        }
        if (tv_week != null) {
            Calendar calendar = Calendar.getInstance();
            // The week number follows the week rules of the default Calendar locale.
            calendar.set(mSelYear, mSelMonth, mSelDay);
            tv_week.setText("第" + calendar.get(Calendar.WEEK_OF_YEAR) + "周");
        }
    }

    public void setDateClick(DateClick dateClick) {
        this.dateClick = dateClick;
    }

    public int getmSelYear() {
        return mSelYear;
    }

    public int getmSelMonth() {
        return mSelMonth;
    }

    public int getmSelDay() {
        return mSelDay;
    }

    /**
     * 有内容的日期（几号）
     */
    public void setDaysHasThingList(List<Integer> list) {
        // Null clears all marks. Changes appear only after updateView or some other redraw.
        daysHasThingList.clear();
        if (list != null) {
            daysHasThingList.addAll(list);
        }
    }

    public void updateView() {
        invalidate();
    }

    private int daysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Setting day 1 keeps the date inside the month; getActualMaximum then returns 28 to 31.
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private int firstWeekday(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting 1 gives the
        // Sunday-first column 0 to 6.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 上一个月
     */
    public void onLeftClick() {
        int year = mSelYear;
        int month = mSelMonth - 1;
        if (month < 0) {
            month = 11;
            year--;
        }
        // Clamps the selected day to the new month's length, e.g. 31 March going back becomes 28
        // February, or 29 in a leap year.
        setSelectYearMonth(year, month, Math.min(mSelDay, daysOfMonth(year, month)));
        showText();
        invalidate();
    }

    /**
     * 下一个月
     */
    public void onRightClick() {
        int year = mSelYear;
        int month = mSelMonth + 1;
        if (month > 11) {
            month = 0;
            year++;
        }
        setSelectYearMonth(year, month, Math.min(mSelDay, daysOfMonth(year, month)));
        showText();
        invalidate();
    }

    /**
     * 回到今天
     */
    public void setTodayToView() {
        setSelectYearMonth(mCurrYear, mCurrMonth, mCurrDay);
        showText();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Each row is 0.8 of a column width: a 700 px width gives 100 px columns and a height of 6
        // × 80 = 480 px.
        int height = (int) (width / (float) NUM_COLUMNS * 0.8f * NUM_ROWS);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float columnSize = getWidth() / (float) NUM_COLUMNS;
        float rowSize = getHeight() / (float) NUM_ROWS;
        int days = daysOfMonth(mSelYear, mSelMonth);
        int first = firstWeekday(mSelYear, mSelMonth);
        float density = getResources().getDisplayMetrics().density;
        for (int day = 1; day <= days; day++) {
            // The cell index is offset by the weekday of day 1: if the 1st is a Wednesday (3), day
            // 10 is index 12, which is column 5, row 1.
            int index = first + day - 1;
            float cx = (index % NUM_COLUMNS) * columnSize + columnSize / 2;
            float cy = (index / NUM_COLUMNS) * rowSize + rowSize / 2;
            boolean selected = day == mSelDay;
            // Today is highlighted only while the displayed month is the current one.
            boolean today = mSelYear == mCurrYear && mSelMonth == mCurrMonth && day == mCurrDay;
            if (selected) {
                paint.setColor(0xff2f8cf2);
                canvas.drawCircle(cx, cy, Math.min(columnSize, rowSize) / 2.5f, paint);
            }
            paint.setColor(selected ? Color.WHITE : (today ? 0xffe84b4b : 0xff333333));
            // Shifting by half of descent plus ascent centres the glyphs vertically on cy.
            canvas.drawText(String.valueOf(day), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
            if (daysHasThingList.contains(day)) {
                paint.setColor(selected ? Color.WHITE : 0xffff8c00);
                // The dot sits a third of a row below the centre, with a radius of 2 dp.
                canvas.drawCircle(cx, cy + rowSize / 3, 2 * density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Claiming the down event is what lets the matching up event arrive here.
                return true;
            case MotionEvent.ACTION_UP:
                // Movement under 10 px on both axes counts as a tap.
                if (Math.abs(event.getX() - downX) < 10 && Math.abs(event.getY() - downY) < 10) {
                    int column = (int) (event.getX() / (getWidth() / (float) NUM_COLUMNS));
                    int row = (int) (event.getY() / (getHeight() / (float) NUM_ROWS));
                    // Reverses the onDraw mapping. Taps on leading blank cells or trailing cells
                    // give a day outside 1..days and are ignored.
                    int day = row * NUM_COLUMNS + column - firstWeekday(mSelYear, mSelMonth) + 1;
                    if (day >= 1 && day <= daysOfMonth(mSelYear, mSelMonth)) {
                        mSelDay = day;
                        showText();
                        invalidate();
                        if (dateClick != null) {
                            dateClick.onClickOnDate();
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }

    public interface DateClick {
        /**
         * Called after a tap has changed the selection; the new date is read through the getters.
         */
        void onClickOnDate();
    }
}
