/*
 * Holds a task's result details. result and assign_comment are public and writable, while task
 * name, code name, users and project_task_id are private with getters only. getResult returns the
 * same public field that callers can also assign directly. Each user entry exposes only a name.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class TaskResultDetailsInfoTask implements Serializable {
    public String result;
    public String assign_comment;
    private String task_name;
    private String code_name;
    private List<UsersBean> users;
    private String project_task_id;

    public String getResult() {
        return result;
    }

    public String getTask_name() {
        return task_name;
    }

    public String getCode_name() {
        return code_name;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public String getProject_task_id() {
        return project_task_id;
    }

    public static class UsersBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
