/*
 * Represents one candidate in a task-assignment picker. Picture, name, title, unit, user_id and
 * house_delivery_team_id are read-only. Only checked has a setter, so the selection state is the
 * one thing callers can change. checked starts false, so every user begins unselected.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class SelectDisPerTaskUsers implements Serializable {
    private String user_pic;
    private String name;
    private String title;
    private String unitName;
    private boolean checked;
    /**
     * This id is an int here, while SupervisorDemandInfoUsers keeps user_id as a string.
     */
    private int user_id;
    private int house_delivery_team_id;

    public String getUser_pic() {
        return user_pic;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getUnitName() {
        return unitName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getHouse_delivery_team_id() {
        return house_delivery_team_id;
    }
}
