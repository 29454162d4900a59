/*
 * Lists task rows plus a totalRecorder count; each row mixes ids of several task kinds, so which
 * id fields hold values depends on what filled the row.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetExecutorBqqTasksInfo implements Serializable {
    public List<Task> tasks;
    public int totalRecorder;

    public static class Task implements Serializable {
        /**
         * is_main_task is a String flag, so it is read by text comparison.
         */
        public String is_main_task;
        public String item_seq;
        public String bqq_task_user_id;
        public String bqq_main_task_id;
        public String main_name;
        public String task_name;
        public String executor_level;
        public String executor_id;
        public String bqq_task_id;
        public String task_status;
        public String bqq_main_task_user_id;
        public String project_names;
        public String type;
        /**
         * This AssignerBean declares only user_name, unlike the assigner type in
         * GetBqqTaskUserInfo that also carries user_id.
         */
        public AssignerBean assigner;
        public String is_finish;
        public String except_time;
        public String finish_time;
        public String sponsor_name;
        public String monthly_price_task_id;
        public String monthly_price_task_user_id;
        public String monthly_price_main_task_id;

        public static class AssignerBean implements Serializable {
            public String user_name;
        }
    }
}
