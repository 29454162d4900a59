/*
 * Holds a list of User rows of four strings each, including except_time, which are read directly
 * because no getters exist.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class BqqMainChildTaskResult implements Serializable {
    public List<User> mtUsers;

    public static class User implements Serializable {
        public String bqq_main_task_user_id;
        public String task_name;
        public String executor_name;
        public String except_time;
    }
}
