/*
 * Because calendar is assigned this, reading or changing the day through either reference acts on
 * the same single object.
 */
package com.mellania.ejianli.ui.personnel.Calendar;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 日历中的一天及其标记状态。calendar就是本对象自身，markStates默认2表示不标记，
 * 其它值由CalendarCellView按状态显示。
 */
public class MyCalendar extends GregorianCalendar {

    public final Calendar calendar = this;
    /**
     * 标记状态，2为不标记
     */
    public int markStates = 2;
}
