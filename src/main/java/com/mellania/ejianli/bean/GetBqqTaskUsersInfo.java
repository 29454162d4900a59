/*
 * Lists task users with String status and time fields; is_checked is the only boolean and starts
 * false on every entry until set.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetBqqTaskUsersInfo implements Serializable {
    public List<TaskUsers> taskUsers;

    public static class TaskUsers implements Serializable {
        public String executor_id;
        public String executor_name;
        public String executor_title;
        public String is_finish;
        public String assign_time;
        public String finish_time;
        public String bqq_task_user_id;
        public boolean is_checked;
    }
}
