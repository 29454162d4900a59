/*
 * Holds a list of Task rows with no page count; every field, including is_private and the expected
 * start and end times, is a string, so flags and dates need parsing before use.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class CommissionJHGLBean implements Serializable {
    public List<Task> tasks;

    public static class Task implements Serializable {
        public String sm_task_id;
        public String status;
        public String sm_task_user_id;
        public String node_name;
        public String task_name;
        public String file_name;
        public String is_private;
        public String expect_start_time;
        public String expect_end_time;
        public String assign_user_name;
    }
}
