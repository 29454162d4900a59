/*
 * Holds one page of tasks with an int totalRecorder and curPage; each task has id, status,
 * originating unit and time, type, title and duty user name as Strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetAQHBJCLists implements Serializable {
    public int totalRecorder;
    public int curPage;
    public List<TaskInfo> taskLists;

    public static class TaskInfo implements Serializable {
        public String status;
        public String safety_environment_inspection_id;
        public String originate_unit_name;
        public String type_name;
        public String title;
        public String duty_user_name;
        public String originate_time;
    }
}
