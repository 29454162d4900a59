/*
 * Describes one user attached to a task, as an element of the task's users list, with a name, ids,
 * an executor comment and two flag fields.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class PersonalTaskInfoUsers implements Serializable {
    private String name;
    /**
     * This flag is kept as a String, so compare its text rather than treat it as a number or a
     * boolean.
     */
    private String is_finish;
    private String house_delivery_task_member_id;
    private String is_keyperson;
    private String user_id;
    private String executor_comment;

    public String getName() {
        return name;
    }

    public String getIs_finish() {
        return is_finish;
    }

    public String getHouse_delivery_task_member_id() {
        return house_delivery_task_member_id;
    }

    public String getIs_keyperson() {
        return is_keyperson;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getExecutor_comment() {
        return executor_comment;
    }
}
