/*
 * Holds a page count and a list of TaskBean rows whose status, ids, name and planned, finish and
 * repeat times are strings read straight from public fields.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class CommissionJGBean implements Serializable {
    public int totalPage;
    public List<TaskBean> tasks;

    public static class TaskBean implements Serializable {
        public String status;
        public String com_acceptance_task_id;
        public String com_acceptance_task_user_id;
        public String task_name;
        public String plan_end_time;
        public String finish_time;
        public String repeat_time;
    }
}
