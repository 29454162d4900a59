/*
 * Holds the display state of one grid cell: the date, its value, the mark status, and flags for
 * current month, selectable, today, mark text and task. Only the selected flag and the range state
 * can change after construction; everything else is fixed when the descriptor is built.
 */
package com.mellania.ejianli.ui.personnel.Calendar;

import java.util.Date;

/**
 * 月历中一个格子的状态
 */
class MonthCellDescriptor {

    public enum RangeState {
        NONE, FIRST, MIDDLE, LAST
    }

    private final Date date;
    private final int value;
    private final boolean isCurrentMonth;
    /**
     * Not final, so selection can be toggled on an existing descriptor through setSelected.
     */
    private boolean isSelected;
    private final boolean isToday;
    private final boolean isSelectable;
    /**
     * 标记状态，2为不标记
     */
    private final int mark;
    private final boolean isMarkText;
    private final boolean isHasTask;
    private RangeState rangeState;

    MonthCellDescriptor(Date date, boolean currentMonth, boolean selectable, boolean selected,
                        boolean today, int mark, boolean markText, int value, RangeState rangeState) {
        // Shorter constructor for cells without a task; it passes false for hasTask and forwards
        // the other arguments in the same order.
        this(date, currentMonth, selectable, selected, today, mark, markText, false, value, rangeState);
    }

    MonthCellDescriptor(Date date, boolean currentMonth, boolean selectable, boolean selected,
                        boolean today, int mark, boolean markText, boolean hasTask, int value,
                        RangeState rangeState) {
        this.date = date;
        this.isCurrentMonth = currentMonth;
        this.isSelectable = selectable;
        this.isSelected = selected;
        this.isToday = today;
        this.mark = mark;
        this.isMarkText = markText;
        this.isHasTask = hasTask;
        this.value = value;
        this.rangeState = rangeState;
    }

    public Date getDate() {
        return date;
    }

    public boolean isCurrentMonth() {
        return isCurrentMonth;
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isToday() {
        return isToday;
    }

    /**
     * Despite its boolean-style name, this returns the int mark status, where 2 means no mark.
     */
    public int isMark() {
        return mark;
    }

    public boolean isMarkText() {
        return isMarkText;
    }

    public boolean isHasTask() {
        return isHasTask;
    }

    public RangeState getRangeState() {
        return rangeState;
    }

    public void setRangeState(RangeState rangeState) {
        this.rangeState = rangeState;
    }

    public int getValue() {
        return value;
    }
}
