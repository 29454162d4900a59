/*
 * Stores one acceptance task: an int id, code name, name, an int real_finish_time and a String
 * confirmed_time, each returned unchanged by its getter.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class EnginCheckListInfoAccepTasks implements Serializable {
    public int project_task_id;
    public String code_name;
    public String name;
    /**
     * An int, unlike confirmed_time, so the two times are held in different forms.
     */
    public int real_finish_time;
    public String confirmed_time;

    public int getProject_task_id() {
        return project_task_id;
    }

    public String getCode_name() {
        return code_name;
    }

    public String getName() {
        return name;
    }

    public int getReal_finish_time() {
        return real_finish_time;
    }

    public String getConfirmed_time() {
        return confirmed_time;
    }
}
