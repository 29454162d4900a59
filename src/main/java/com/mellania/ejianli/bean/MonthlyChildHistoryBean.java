/*
 * Holds history entries with a finish flag, finish time, result and a task user id, all strings,
 * so is_finish must be compared as text.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MonthlyChildHistoryBean implements Serializable {
    public List<ChildHistoryBean> childHistorys;

    public static class ChildHistoryBean implements Serializable {
        public String is_finish;
        public String finish_time;
        public String result;
        public String monthly_price_task_user_id;
    }
}
