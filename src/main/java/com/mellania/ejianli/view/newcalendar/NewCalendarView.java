/*
 * Builds a month calendar in code: a header with previous and next arrows around the month title,
 * a Sunday-first row of weekday labels, and an inner MonthGrid that sizes itself to the rows the
 * month needs and draws the days. All state lives in the outer class: year, one-based month,
 * selected day, its cell index, and the marked dates with their states. MonthGrid reads that state
 * through firstWeekday, daysOfMonth and stateOf. Arrow taps call changeMonth, which clears the
 * selection and marks before notifying MonthChangeListener. Taps on the grid set the selection and
 * call ClickDataListener.
 */
package com.mellania.ejianli.view.newcalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 月历：上方"<  yyyy年MM月  >"切换月份（回调MonthChangeListener），下方星期和日期格子，
 * 点日期选中并回调ClickDataListener（月、日两位数字，position为格子下标：当月1号的星期几（周日为0）+ 日 - 1）。
 * notifyData传入有数据的日期和对应的状态，在日期下画点（状态"1"绿色，其它红色）。
 */
public class NewCalendarView extends LinearLayout {

    /**
     * The month here is 1 to 12, unlike Calendar's zero-based months; firstWeekday and daysOfMonth
     * subtract 1 before using it.
     */
    private int year, month, day;
    /**
     * Grid cell index of the selected day; -1 means nothing is highlighted. Drawing uses this
     * value, not day.
     */
    private int position = -1;
    private ClickDataListener clickDataListener;
    private MonthChangeListener monthChangeListener;
    private final List<Date> markDates = new ArrayList<>();
    /**
     * States match markDates by index; a date without a matching state gets an empty string from
     * stateOf.
     */
    private final List<String> markStates = new ArrayList<>();
    private final TextView tv_month;
    private final MonthGrid grid;

    public NewCalendarView(Context context) {
        this(context, null);
    }

    public NewCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        TextView tv_pre = newText("<");
        tv_month = newText("");
        TextView tv_next = newText(">");
        // Weights of 1:3:1 give the title three fifths of the header width.
        header.addView(tv_pre, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(tv_month, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
        header.addView(tv_next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header);
        LinearLayout weeks = new LinearLayout(context);
        for (String w : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            weeks.addView(newText(w), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weeks);
        grid = new MonthGrid(context);
        // The grid goes last, below the weekday row.
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tv_pre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        tv_next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });
        showMonth();
    }

    private TextView newText(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#333333"));
        // 8 dp of vertical padding, truncated to whole pixels.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        return tv;
    }

    private static String two(int value) {
        // Pads to two digits: 3 becomes "03", 12 stays "12".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    private void showMonth() {
        tv_month.setText(year + "年" + two(month) + "月");
        // requestLayout is needed because the row count, and with it the grid height, can differ
        // between months.
        grid.requestLayout();
        grid.invalidate();
    }

    private void changeMonth(int delta) {
        month += delta;
        // Wraps across years: January minus one becomes December of the previous year.
        if (month < 1) {
            month = 12;
            year--;
        } else if (month > 12) {
            month = 1;
            year++;
        }
        // Clamps day to the new month's length, e.g. 31 becomes 30 when moving into a 30-day
        // month.
        day = Math.min(day, daysOfMonth());
        position = -1;
        // The old month's marks and selection are cleared, so nothing stays marked until
        // notifyData is called again.
        markDates.clear();
        markStates.clear();
        showMonth();
        if (monthChangeListener != null) {
            monthChangeListener.monthChange(String.valueOf(year), two(month));
        }
    }

    private int firstWeekday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        // Sunday gives 0 and Saturday 6, matching the order of the weekday labels.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 显示的年、月（从1开始）、选中的日和它的格子下标
     */
    public void setTime(int year, int month, int day, int position) {
        // Values are stored as given without checks. position must equal first weekday + day − 1
        // for the matching cell to highlight.
        this.year = year;
        this.month = month;
        this.day = day;
        this.position = position;
        // Unlike changeMonth, this does not call MonthChangeListener.
        showMonth();
    }

    public void setClickDataListener(ClickDataListener clickDataListener) {
        this.clickDataListener = clickDataListener;
    }

    public void setMonthChangeListener(MonthChangeListener monthChangeListener) {
        this.monthChangeListener = monthChangeListener;
    }

    /**
     * 有数据的日期（不分状态）
     */
    public void notifyData(List<Date> dates) {
        // Without states, every marked date gets an empty state and is drawn as a non-"1" state.
        notifyData(dates, null);
    }

    /**
     * 有数据的日期和对应的状态（两个列表按下标对应）
     */
    public void notifyData(List<Date> dates, List<String> states) {
        // Replaces all marks; a null list leaves its side empty.
        markDates.clear();
        markStates.clear();
        if (dates != null) {
            markDates.addAll(dates);
        }
        if (states != null) {
            markStates.addAll(states);
        }
        grid.invalidate();
    }

    /**
     * 该日的状态，没有数据时为null
     */
    private String stateOf(int dayOfMonth) {
        // A linear scan comparing the year, month and day of each date. The first match wins, so
        // duplicate dates use the earliest state.
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < markDates.size(); i++) {
            // Null entries are skipped but keep their index, so the states stay aligned.
            if (markDates.get(i) == null) {
                continue;
            }
            calendar.setTime(markDates.get(i));
            if (calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) + 1 == month
                    && calendar.get(Calendar.DAY_OF_MONTH) == dayOfMonth) {
                return i < markStates.size() ? markStates.get(i) : "";
            }
        }
        return null;
    }

    private class MonthGrid extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float downX, downY;

        MonthGrid(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        }

        private int rows() {
            // Ceiling of the used cells over 7: a 31-day month starting on a Friday (5) needs (5 +
            // 31 + 6) / 7 = 6 rows.
            return (firstWeekday() + daysOfMonth() + 6) / 7;
        }

        private float rowHeight() {
            // Each row is a fixed 44 dp tall.
            return 44 * getResources().getDisplayMetrics().density;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The height ignores the parent's height spec and follows the month's row count.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (rows() * rowHeight()));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellWidth = getWidth() / 7f;
            float density = getResources().getDisplayMetrics().density;
            int first = firstWeekday();
            for (int d = 1; d <= daysOfMonth(); d++) {
                int index = first + d - 1;
                float cx = (index % 7) * cellWidth + cellWidth / 2;
                float cy = (index / 7) * rowHeight() + rowHeight() / 2;
                // The highlight follows position; day alone does not select a cell.
                boolean selected = index == position;
                if (selected) {
                    paint.setColor(0xff2f8cf2);
                    canvas.drawCircle(cx, cy, Math.min(cellWidth, rowHeight()) / 2.5f, paint);
                }
                paint.setColor(selected ? Color.WHITE : 0xff333333);
                canvas.drawText(String.valueOf(d), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
                // stateOf scans all marks once for each drawn day.
                String state = stateOf(d);
                if (state != null) {
                    // "1" gets one colour; any other state, including an empty one, gets the
                    // other.
                    paint.setColor("1".equals(state) ? 0xff2fb468 : 0xffe84b4b);
                    canvas.drawCircle(cx, cy + rowHeight() / 3, 2.5f * density, paint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
                // Consuming the down event is needed for the up event to arrive.
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP
                    && Math.abs(event.getX() - downX) < 20 && Math.abs(event.getY() - downY) < 20) {
                int column = (int) (event.getX() / (getWidth() / 7f));
                int row = (int) (event.getY() / rowHeight());
                int index = row * 7 + column;
                // Cell index minus the first weekday plus one gives the day: with a Friday start
                // (5), a tap at row 1, column 2 is index 9, which is day 5.
                int d = index - firstWeekday() + 1;
                if (d >= 1 && d <= daysOfMonth()) {
                    day = d;
                    position = index;
                    invalidate();
                    if (clickDataListener != null) {
                        // The month and day are sent zero-padded and the year plain, together with
                        // the cell index.
                        clickDataListener.clickData(String.valueOf(year), two(month), two(d), index);
                    }
                }
            }
            // Every event is consumed, tap or not.
            return true;
        }
    }
}
