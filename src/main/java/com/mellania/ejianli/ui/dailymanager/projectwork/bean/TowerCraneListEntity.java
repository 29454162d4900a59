package com.mellania.ejianli.ui.dailymanager.projectwork.bean;

import java.util.List;

/**
 * Tower crane list response. errcode is a double here, so a success check must compare
 * numerically, not by string equality as WorkSalaryListActivity does.
 */
public class TowerCraneListEntity {

    public double errcode;
    public MsgBean msg;

    public static class MsgBean {
        public List<TowerCraneListBean> towerCraneList;

        public static class TowerCraneListBean {

            /**
             * Every reading is kept as a string, so parse it before doing any arithmetic or
             * numeric comparison.
             */
            public String balance_arm_length;
            public String boom_height;
            public String x_coordinat;
            public String project_group_id;
            public String insert_user_id;
            public String device_sn;
            public String rotation;
            public String load_percentage;
            public String height;
            public String current_permissible_load;
            public String start_time;
            public String y_coordinate;
            public String device_remark;
            public String hat_height;
            public String inclination;
            public String boom_length;
            public String device_no;
            public String smart_device_id;
            public String rope_ratio;
            public String load;
            public String wind_speed;
            public String end_time;
            public String amplitude;
        }
    }
}
