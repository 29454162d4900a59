/*
 * Lists task user entries with executor name and title, a finish flag, and except_time and
 * finish_time strings. Its id field has the same name as the one in MonthlyChildHistoryBean
 * entries.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MonthlyChildrenTask implements Serializable {
    public List<TaskUser> taskUsers;

    public static class TaskUser implements Serializable {
        public String monthly_price_task_user_id;
        public String executor_name;
        public String executor_title;
        public String is_finish;
        public String except_time;
        public String finish_time;
    }
}
