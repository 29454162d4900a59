/*
 * Holds a list of tasks, each storing its id, name, finish flag and both time values as Strings,
 * with no parsing done here.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class DataSearchTaskListInfo implements Serializable {
    public List<Task> tasks;

    public static class Task implements Serializable {
        public String project_task_id;
        public String name;
        public String is_finish;
        public String real_finish_time;
        public String expected_end_time;
    }
}
