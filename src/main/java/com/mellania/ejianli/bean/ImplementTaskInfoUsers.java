/*
 * Describes one member of a house delivery task: user id and name, the task and membership ids,
 * and two flags kept as strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class ImplementTaskInfoUsers implements Serializable {
    /**
     * is_keyperson and is_finish are strings rather than booleans, so testing them means comparing
     * text, and null means unset.
     */
    public String is_keyperson;
    public String name;
    public String user_id;
    public String house_delivery_task_id;
    public String is_finish;
    public String house_delivery_task_member_id;

    public String getIs_keyperson() {
        return is_keyperson;
    }

    public String getName() {
        return name;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getHouse_delivery_task_id() {
        return house_delivery_task_id;
    }

    public String getIs_finish() {
        return is_finish;
    }

    public String getHouse_delivery_task_member_id() {
        return house_delivery_task_member_id;
    }
}
