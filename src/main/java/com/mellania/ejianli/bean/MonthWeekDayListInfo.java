/*
 * Lists report entries by day, month and year, all held as strings; isChecked is the only boolean
 * and starts false on each entry.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MonthWeekDayListInfo implements Serializable {
    public List<ReportList> reports;

    public static class ReportList implements Serializable {
        public boolean isChecked;
        public String day;
        public String is_verified;
        public String month;
        public String year;
    }
}
