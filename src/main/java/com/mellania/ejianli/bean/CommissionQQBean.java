/*
 * Holds a page count and a list of TaskBean rows whose id, status, names and assign, finish and
 * reject times are strings read directly from the fields.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class CommissionQQBean implements Serializable {
    public int totalPage;
    public List<TaskBean> tasks;

    public static class TaskBean implements Serializable {
        public String app_const_task_id;
        public String task_status;
        public String name;
        public String code_name;
        public String assign_time;
        public String finish_time;
        public String reject_time;
    }
}
