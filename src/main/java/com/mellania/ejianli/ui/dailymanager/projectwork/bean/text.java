package com.mellania.ejianli.ui.dailymanager.projectwork.bean;

import java.util.List;

/**
 * Response where msg carries one InfoBean with settings and a list of devices. InfoBean.devices is
 * a String, while MsgBean.devices is a list under the same key name.
 */
public class text {

    public int errcode;
    public MsgBean msg;

    public static class MsgBean {

        public InfoBean info;
        public List<DevicesBean> devices;

        public static class InfoBean {
            public int key_time;
            public String devices;
            public int api_from;
            public String user_name;
            public int device_time;
            public int elevator_time;
            public int smart_device_setting_id;
            public int project_group_id;
            public String key;
            public String key_same_pg;
        }

        public static class DevicesBean {

            /**
             * Fields typed Object accept whatever JSON type arrives, including null, so check the
             * runtime type before casting. int fields keep Java's default of 0 if the mapper never
             * sets them.
             */
            public int is_online;
            public String project_id;
            public Object amplitude;
            public String device_sn;
            public Object rotation;
            public Object load_percentage;
            public int project_group_id;
            public Object height;
            public Object torque_curve;
            public Object timedata_insert_time;
            public int end_time;
            public Object inclination;
            public Object boom_length;
            public String device_no;
            public int smart_device_id;
            public Object work_status;
            public int start_time;
            public Object balance_arm_length;
            public Object boom_height;
            public int device_from;
            public String device_remark;
            public Object insert_unit_id;
            public Object current_permissible_load;
            public Object hat_height;
            public int is_use;
            public Object x_coordinat;
            public Object timestamp;
            public Object load;
            public Object rope_ratio;
            public Object y_coordinate;
            public int monitor_type;
            public Object insert_time;
            public Object wind_speed;
            public Object insert_user_id;
        }
    }
}
