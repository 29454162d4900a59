/*
 * Callback with the new year and month after the calendar switches month.
 */
package com.mellania.ejianli.view.newcalendar;

/**
 * 日历切换月份的回调
 */
public interface MonthChangeListener {
    void monthChange(String year, String month);
}
