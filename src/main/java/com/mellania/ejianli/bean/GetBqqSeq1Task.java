/*
 * Holds a single Task with three post slots, each paired with a name field, plus the reply history
 * in replys.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetBqqSeq1Task implements Serializable {
    public Task task;

    public static class Task implements Serializable {
        public String post1;
        public String post2;
        public String post3;
        /**
         * Only post3 has a matching status field in this type.
         */
        public String post3_status;
        public String task_assign;
        public String status;
        public String post1_name;
        public String post2_name;
        public String post3_name;
        public String critical;
        public String bqq_task_id;
        public String bqq_main_task_id;
        public String main_name;
        public String name;
        /**
         * Each ReplysBean is a flat record; the list keeps whatever order it was filled in, and
         * nothing here sorts it.
         */
        public List<ReplysBean> replys;
        public String task_post3;

        public static class ReplysBean implements Serializable {
            public String name;
            public String time;
            public String content;
            public String opt;
            public String user_id;
        }
    }
}
