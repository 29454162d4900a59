/*
 * Holds a list of TasksBean rows read directly from their fields; com_acceptance_task_user_id is
 * an int while the task id and all times are strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class CompletionSearchTaskListInfo implements Serializable {
    public List<TasksBean> tasks;

    public static class TasksBean implements Serializable {
        public String task_name;
        public String com_acceptance_task_id;
        public String status;
        public int com_acceptance_task_user_id;
        public String plan_end_time;
        public String finish_time;
        public String repeat_time;
        public String confirm_time;
    }
}
