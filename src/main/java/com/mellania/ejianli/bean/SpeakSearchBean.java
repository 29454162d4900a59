/*
 * Holds task search results. Each entry carries a project name and id, a fullname, a
 * project_task_id, task_belong and manager_added, all as strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class SpeakSearchBean implements Serializable {
    public List<TaskBean> tasks;

    public static class TaskBean implements Serializable {
        public String project_name;
        public String fullname;
        public String project_task_id;
        public String task_belong;
        public String project_id;
        public String manager_added;
    }
}
