package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class DangerousTaskBean implements Serializable {

     public List<TaskBean> tasks;


    /**
     * Non-static inner class, so an instance needs an enclosing DangerousTaskBean.
     */
    public class TaskBean implements Serializable{
        public String dangerous_task_id;
        public String task_name;
        public String unit_name;
        public String complete_time;
        public String reject_time;
        public String complete_type;
        public String status;
    }
}
