package com.mellania.ejianli.bean;

import java.io.Serializable;

public class LacoutForceAdminBean implements Serializable {

    public AdminBean admin;

    /**
     * Holds only the id and time fields of the list variant's AdminBean.
     */
    public static class AdminBean implements Serializable{
        public String labour_force_admin_id;
        public String project_group_id;
        public String unit_id;
        public String insert_time;
        public String user_id;
    }
}
