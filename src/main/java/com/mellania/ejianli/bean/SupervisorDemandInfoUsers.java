package com.mellania.ejianli.bean;

import java.io.Serializable;

public class SupervisorDemandInfoUsers implements Serializable {
    public boolean isChecked;
    private String name;
    private String title;
    private String user_pic;
    public String classfy;
    public String level;
    private String user_id;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public String getUser_id() {
        return user_id;
    }
}
