/*
 * Read-only page of task entries. totalPage sits beside the tasks list at the top level instead of
 * under a msg wrapper as in similar classes here. Each entry holds a name, an id, a status, a code
 * name and four time strings, all private with getters only.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MyConstructionTaskInfo implements Serializable {
    /**
     * totalPage is an int and reads 0 when never set, while tasks reads null.
     */
    private int totalPage;
    private List<TasksEntity> tasks;

    public int getTotalPage() {
        return totalPage;
    }

    public List<TasksEntity> getTasks() {
        return tasks;
    }

    public static class TasksEntity implements Serializable {
        private String name;
        private String app_const_task_id;
        private String task_status;
        private String code_name;
        private String assign_time;
        private String finish_time;
        private String reject_time;
        private String confirm_time;

        public String getName() {
            return name;
        }

        public String getApp_const_task_id() {
            return app_const_task_id;
        }

        public String getTask_status() {
            return task_status;
        }

        public String getCode_name() {
            return code_name;
        }

        public String getAssign_time() {
            return assign_time;
        }

        public String getFinish_time() {
            return finish_time;
        }

        public String getReject_time() {
            return reject_time;
        }

        public String getConfirm_time() {
            return confirm_time;
        }
    }
}
