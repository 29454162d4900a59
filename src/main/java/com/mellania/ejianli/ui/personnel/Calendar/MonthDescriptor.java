/*
 * Holds one displayed month as an immutable value: a zero-based month, the year, a date and a
 * display label. All four are set once in the constructor and only read afterwards.
 */
package com.mellania.ejianli.ui.personnel.Calendar;

import java.util.Date;

/**
 * 一个月：月份（从0开始）、年、该月的日期和显示用的名称
 */
class MonthDescriptor {
    private final int month;
    private final int year;
    private final Date date;
    private final String label;

    MonthDescriptor(int month, int year, Date date, String label) {
        this.month = month;
        this.year = year;
        this.date = date;
        this.label = label;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public Date getDate() {
        return date;
    }

    public String getLabel() {
        return label;
    }
}
