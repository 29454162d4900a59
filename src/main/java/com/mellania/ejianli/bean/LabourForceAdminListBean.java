package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class LabourForceAdminListBean implements Serializable {

    public List<AdminBean> admins;

    /**
     * Distinct from LacoutForceAdminBean.AdminBean despite the same simple name. This one also
     * carries display fields such as name, level and unit_name.
     */
    public static class AdminBean implements Serializable{

        public String labour_force_admin_id;
        /**
         * 头像图
         */
        public String user_pic;


        public String insert_time;
        public String level;
        public String name;
        public String unit_id;
        public String project_group_id;

        /**
         * 人员id
         */
        public String user_id;
        public String user_type_name;
        public String unit_name;
    }
}
