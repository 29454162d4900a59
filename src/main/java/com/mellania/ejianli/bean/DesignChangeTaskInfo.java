/*
 * Holds a list of change task entries carrying a main task id, sponsor name and time, project
 * names and a task name, all Strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class DesignChangeTaskInfo implements Serializable {
    public List<ChangeInfo> changes;

    public static class ChangeInfo implements Serializable {
        public String bqq_main_task_id;
        public String sponsor_name;
        public String project_names;
        public String name;
        public String sponsor_time;
    }
}
