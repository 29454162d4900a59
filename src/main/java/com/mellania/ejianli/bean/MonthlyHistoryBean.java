/*
 * Has the same entry shape as MonthlyChildHistoryBean, except that the last field is
 * monthly_price_task_id instead of the task user id; all values are strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MonthlyHistoryBean implements Serializable {
    public List<HistoryBean> historys;

    public static class HistoryBean implements Serializable {
        public String is_finish;
        public String finish_time;
        public String result;
        public String monthly_price_task_id;
    }
}
