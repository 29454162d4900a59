/*
 * Lists task entries, each with a task id, a task-user id, a status and four time values, all kept
 * as Strings, so comparing times is textual unless parsed.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetComAccTaskByTaskName implements Serializable {
    public List<TaskInfo> taskLists;

    public static class TaskInfo implements Serializable {
        public String task_name;
        public String com_acceptance_task_id;
        public String status;
        public String com_acceptance_task_user_id;
        public String project_names;
        public String plan_end_time;
        public String finish_time;
        public String repeat_time;
        public String confirm_time;
    }
}
