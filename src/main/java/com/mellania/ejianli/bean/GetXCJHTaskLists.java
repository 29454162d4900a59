/*
 * Holds one page of task records with the total and current page as ints; each task carries
 * creator details, names, ids and times.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetXCJHTaskLists implements Serializable {
    public int totalRecorder;
    public int curPage;
    public List<Task> tasks;

    public static class Task implements Serializable {
        /**
         * The only int in a task, reading 0 when unset; expect_finish_time and task_finish_time
         * are Strings.
         */
        public int task_finish;
        public String extra_task_id;
        public String create_user_unit_name;
        public String create_user_title;
        public String create_user_name;
        public String extra_mark_id;
        public String task_name;
        public String expect_finish_time;
        public String task_finish_time;
    }
}
