/*
 * Holds a list of task records with names, expected end time, assignee and status, all as Strings,
 * so times and status need parsing by callers.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetSmAnalyzeTasks implements Serializable {
    public List<Task> tasks;

    public static class Task implements Serializable {
        public String sm_task_id;
        public String analyze_name;
        public String task_name;
        public String expect_end_time;
        public String assign_user_name;
        public String status;
    }
}
