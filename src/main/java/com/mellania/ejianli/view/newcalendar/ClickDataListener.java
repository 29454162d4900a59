/*
 * Callback for a tapped calendar day; the year, month and day arrive as strings.
 */
package com.mellania.ejianli.view.newcalendar;

/**
 * 日历点击某一天的回调，position 为日期格子在当月中的位置
 */
public interface ClickDataListener {
    void clickData(String year, String month, String day, int position);
}
