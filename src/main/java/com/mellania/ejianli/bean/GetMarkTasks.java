/*
 * Lists ExtraTask rows carrying both leader_id and create_user_id, plus task_start, task_finish
 * and task_confirm as Strings that compare as text.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetMarkTasks implements Serializable {
    public List<ExtraTask> extraTasks;

    public static class ExtraTask implements Serializable {
        public String task_name;
        public String task_start;
        public String task_finish;
        public String task_confirm;
        public String leader_id;
        public String extra_task_id;
        public String create_user_id;
    }
}
