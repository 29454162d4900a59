/*
 * Lays out the month grid as a vertical stack of seven CalendarRowView rows with seven
 * CalendarCellView cells each, and builds them itself unless children already exist. When created
 * in code the rows are built in the constructor. When inflated from XML they are built in
 * onFinishInflate, after any children declared in the layout have been added.
 */
package com.mellania.ejianli.ui.personnel.Calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 月历的格子：第0行是星期表头，第1到6行是日期行，每行7个CalendarCellView。
 * 布局中没有写这些行时由本控件自己建好。setNumRows设置当前月份用到的行数。
 */
public class CalendarGridView extends LinearLayout {

    private int numRows = 6;

    public CalendarGridView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        buildRows();
    }

    public CalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        buildRows();
    }

    private void buildRows() {
        // Skips building when children are already present, so rows from the layout are kept and a
        // second call adds nothing.
        if (getChildCount() > 0) {
            return;
        }
        // Rows are 44dp tall and the first row gets three quarters of that, e.g. 33dp at density
        // 1.
        int rowHeight = (int) (44 * getResources().getDisplayMetrics().density);
        for (int row = 0; row < 7; row++) {
            CalendarRowView rowView = new CalendarRowView(getContext());
            for (int column = 0; column < 7; column++) {
                CalendarCellView cell = new CalendarCellView(getContext());
                // Zero width with weight 1 splits the row width evenly across the seven cells.
                rowView.addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            addView(rowView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    row == 0 ? rowHeight * 3 / 4 : rowHeight));
        }
    }

    public void setNumRows(int numRows) {
        // Lays out again only when the row count actually changes.
        if (this.numRows != numRows) {
            this.numRows = numRows;
            requestLayout();
        }
    }

    public int getNumRows() {
        return numRows;
    }
}
