/*
 * Holds one row of cells and forwards taps. Every child added gets this row as its click listener.
 * A click reaches the CellClickListener only when a listener is set and the clicked view's tag is
 * a MonthCellDescriptor, so cells without such a tag are ignored.
 */
package com.mellania.ejianli.ui.personnel.Calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 月历的一行（7个格子），点击格子时把格子和它的MonthCellDescriptor（格子的tag）交给CellClickListener
 */
public class CalendarRowView extends LinearLayout implements View.OnClickListener {

    private CalendarView.CellClickListener listener;

    public CalendarRowView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public CalendarRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        child.setOnClickListener(this);
        super.addView(child, index, params);
    }

    public void setCellClickListener(CalendarView.CellClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null && v.getTag() instanceof MonthCellDescriptor) {
            listener.handleClick(v, (MonthCellDescriptor) v.getTag());
        }
    }
}
