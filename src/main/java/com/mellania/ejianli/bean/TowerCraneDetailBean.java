package com.mellania.ejianli.bean;

import java.io.Serializable;

/**
 * @des：塔吊详情
 * @fileName:TowerCraneDetailBean.java
 */

public class TowerCraneDetailBean implements Serializable {

    /**
     * Null until filled.
     */
    public SimpleInfoBean simpleInfo;

    public static class SimpleInfoBean implements Serializable {

        /**
         * Every value, numbers such as height, load_percentage and wind_speed included, is a
         * String; parse before arithmetic and expect null or empty text.
         */
        public String unreadWarningCount;
        /**
         * Null until filled; holds the status strings below.
         */
        public TowerCraneStatusBean towerCraneStatus;
        public String start_time;
        public String work_status;
        public String lijupercent;
        public String timestamp;
        public String height;
        public String end_time;
        public String monitor_type;
        public String user_name;
        public String wind_speed;
        /**
         * x_coordinat and y_coordinate are spelled differently; keep both names as they stand.
         */
        public String x_coordinat;
        public String insert_unit_id;
        public String smart_device_id;
        public String balance_arm_length;
        public String hat_height;
        public String fall;
        public String torque_curve;
        public String load;
        public String charge_user_id;
        public String device_from;
        public String timedata_insert_time;
        public String charge_user_name;
        public String boom_length;
        public String y_coordinate;
        public String fengsupercent;
        public String charge_user_phone;
        public String device_no;
        public String boom_height;
        public String is_use;
        public String insert_time;
        public String password;
        public String filing_no;
        public String rotation;
        public String load_percentage;
        public String from_name;
        public String project_group_id;
        public String device_pic;
        public String inclination;
        public String direction;
        public String amplitude;
        public String is_online;
        public String current_permissible_load;
        public String project_id;
        public String insert_user_id;
        public String device_remark;
        public String rope_ratio;
        public String device_sn;


        /**
         * Twelve status values, each kept as raw text.
         */
        public static class TowerCraneStatusBean implements Serializable {
            public String fdcgq_status;
            public String hzcgq_status;
            public String gdcgq_status;
            public String yzd_status;
            public String fscgq_status;
            public String qxcgq_status;
            public String xzd_status;
            public String zzd_status;
            public String qzd_status;
            public String hzd_status;
            public String zlcgq_status;
            public String szd_status;

        }
    }
}
