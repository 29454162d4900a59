/*
 * Holds a page count and a list of TaskBean rows whose ids, names, status and expected date are
 * all strings; fields are read directly since there are no getters.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class CommissionJFBean implements Serializable {
    public int totalPage;
    public List<TaskBean> tasks;

    public static class TaskBean implements Serializable {
        public String house_delivery_task_member_id;
        public String house_delivery_task_id;
        public String task_status;
        public String code_name;
        public String name;
        public String assigner_name;
        public String keyperson_name;
        public String expected_dt;
    }
}
