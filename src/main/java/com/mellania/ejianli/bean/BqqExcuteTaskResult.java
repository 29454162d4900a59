/*
 * Holds a list of BqqExcuteTask rows with no accessors; is_finish is an int that defaults to 0,
 * while the ids and times stay strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class BqqExcuteTaskResult implements Serializable {
    public List<BqqExcuteTask> taskUsers;

    public static class BqqExcuteTask implements Serializable {
        public String executor_id;
        public String bqq_task_user_id;
        public String executor_name;
        public String executor_title;
        public String assign_time;
        public int is_finish;
        public String finish_time;
    }
}
