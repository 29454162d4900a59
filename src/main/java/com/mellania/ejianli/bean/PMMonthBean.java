/*
 * Holds two lists whose entries each wrap a single java.util.Date. The two entry types have the
 * same shape but are distinct, so the lists cannot share elements.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class PMMonthBean implements Serializable {
    public List<EnvironmentsBean> environments;
    public List<DateListBean> dateList;

    public static class EnvironmentsBean implements Serializable {
        public Date date;
    }

    public static class DateListBean implements Serializable {
        public Date date;
    }
}
