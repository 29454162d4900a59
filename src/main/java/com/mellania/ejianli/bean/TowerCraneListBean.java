package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @des：塔吊列表
 * @fileName:TowerCraneListBean.java
 */

public class TowerCraneListBean implements Serializable {

    /**
     * Null until filled.
     */
    public InfoBean info;

    public List<TowerCraneBean> towerCraneList;


    /**
     * Non-static inner class, unlike TowerCraneBean, so each InfoBean carries its enclosing list
     * when serialized.
     */
    public class InfoBean implements Serializable{

        public String devices;
        public String key_same_pg;
        public String user_name;
        public String device_time;
        public String key;
        public String elevator_time;
        public String key_time;
        public String api_from;
        public String project_group_id;
        public String smart_device_setting_id;


    }

    public static class TowerCraneBean implements Serializable {

        /**
         * is_warning and warning_count are strings; compare and parse them as text.
         */
        public String is_warning;
        public String warning_count;
        public String smart_device_id;
        public String charge_user_name;
        public String device_no;
        public String is_use;
        public String start_time;
        public String work_status;
        public String device_pic;
        public String project_id;
        public String end_time;
        public String is_online;
        public String device_from;
        public String timedata_insert_time;
        public String charge_user_phone;
        public String device_sn;
        public String charge_user_id;
        public String device_remark;
        /**
         * Local selection flag, false until set.
         */
        public boolean isSelected;
    }
}
