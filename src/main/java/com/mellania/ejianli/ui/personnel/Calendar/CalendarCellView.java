/*
 * Draws one day cell of the month grid on top of TextView. Setters store their flag and then
 * either recompute the text colour through refreshState or only schedule a redraw. onDraw paints,
 * in order, a filled circle behind the text when the cell is selected, then the date text, then a
 * status dot under the date, then a task dot in the top-right corner. Text colour is decided only
 * in refreshState, while the circle and dots are decided only in onDraw, so setters that change
 * drawing alone just call invalidate.
 */
package com.mellania.ejianli.ui.personnel.Calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 月历的一个日期格子：选中画蓝色圆底，今天红字，标记状态在日期下画圆点
 * （0 正常绿色，5、6 有记录蓝色，其它值橙色，2 不画），有任务时右上角画红点。
 */
public class CalendarCellView extends TextView {

    private boolean isSelectable;
    private boolean isCurrentMonth;
    private boolean isToday;
    /**
     * Starts at 2, the value for which onDraw draws no status dot, so a new cell shows none until
     * setMark is called.
     */
    private int mark = 2;
    private boolean isMarkText;
    private boolean isHasTask;
    private MonthCellDescriptor.RangeState rangeState = MonthCellDescriptor.RangeState.NONE;
    /**
     * One paint is shared by the selection circle and both dots, and onDraw sets its colour before
     * each drawCircle.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CalendarCellView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public CalendarCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setSelectable(boolean isSelectable) {
        this.isSelectable = isSelectable;
        refreshState();
    }

    public void setCurrentMonth(boolean isCurrentMonth) {
        this.isCurrentMonth = isCurrentMonth;
        refreshState();
    }

    public void setToday(boolean isToday) {
        this.isToday = isToday;
        refreshState();
    }

    public void setRangeState(MonthCellDescriptor.RangeState rangeState) {
        this.rangeState = rangeState;
        invalidate();
    }

    public void setMark(int mark) {
        this.mark = mark;
        invalidate();
    }

    public void setMarkText(boolean isMarkText) {
        this.isMarkText = isMarkText;
        refreshState();
    }

    public void setIsHasTask(boolean isHasTask) {
        this.isHasTask = isHasTask;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        // Super must run first because refreshState reads isSelected() and has to see the new
        // value.
        super.setSelected(selected);
        refreshState();
    }

    /**
     * Chooses the text colour by priority: selected wins over everything, then out-of-month or
     * unselectable, then today or isMarkText, then the default. For example, a cell that is
     * selected and also today gets white text, not the today colour.
     */
    private void refreshState() {
        int color;
        if (isSelected()) {
            color = Color.WHITE;
        } else if (!isCurrentMonth || !isSelectable) {
            color = 0xffbbbbbb;
        } else if (isToday || isMarkText) {
            color = 0xffe84b4b;
        } else {
            color = 0xff333333;
        }
        setTextColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float density = getResources().getDisplayMetrics().density;
        if (isSelected()) {
            paint.setColor(0xff2f8cf2);
            // The circle is drawn before super.onDraw so the date text lands on top of it. Its
            // radius is the shorter side divided by 2.5, so a 100×80 cell gets a radius of 32.
            canvas.drawCircle(cx, cy, Math.min(getWidth(), getHeight()) / 2.5f, paint);
        }
        super.onDraw(canvas);
        if (mark != 2) {
            if (mark == 0) {
                paint.setColor(0xff2fb468);
            } else if (mark == 5 || mark == 6) {
                paint.setColor(0xff2f8cf2);
            } else {
                paint.setColor(0xffff8c00);
            }
            // The dot is centred horizontally, 5dp above the bottom edge, with a 2.5dp radius;
            // density converts dp to pixels.
            canvas.drawCircle(cx, getHeight() - 5 * density, 2.5f * density, paint);
        }
        if (isHasTask) {
            paint.setColor(0xffe84b4b);
            // The task dot sits 6dp in from both the right edge and the top edge.
            canvas.drawCircle(getWidth() - 6 * density, 6 * density, 2.5f * density, paint);
        }
    }
}
