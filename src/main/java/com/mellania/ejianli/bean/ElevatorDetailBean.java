package com.mellania.ejianli.bean;

import java.io.Serializable;

/**
 * PackageName:com.mellania.ejianli.bean
 * Description:电梯详情实体类
 */
public class ElevatorDetailBean implements Serializable{

    public ElevatorBean elevator;

    /**
     * Almost every reading, including speed, high, load_value and the incline values, is a string.
     * Null-check and parse it before arithmetic.
     */
    public static class ElevatorBean implements Serializable{

        public String charge_user_name;
        public String angle;
        public String hoists_no;
        public String smart_elevator_id;
        public String driver_name;
        public String end_floor;
        public String device_remark;
        /**
         * Null when the response has no recent loop, so check it before reading its fields.
         */
        public RecentlyLoopBean recentlyLoop;
        public String device_pic;
        public String device_from;
        public String project_group_id;
        public String insert_time;
        public String is_use;
        public String filing_no;
        public String rated_number;
        public String rated_load;
        public String high;
        public String speed;
        public String running_state;
        public String from_name;
        public String device_time;
        public String device_sn;
        public String warning_origin_des;
        public String is_warning;
        public String number_of_people;
        public String driver_idcard;
        public String is_online;
        public String data_update_time;
        public String load_value;
        public String start_floor;
        public String phone;
        public String task_num;
        public String update_time;
        public String charge_user_id;
        /**
         * has_driver, has_load and has_number are string flags, so compare them by value.
         */
        public String has_driver;
        public String has_load;
        public String has_number;
        public String x_incline;
        public String y_incline;

        /**
         * x_incline and y_incline here belong to the recent loop. They are separate from the
         * device-level fields with the same names.
         */
        public static class RecentlyLoopBean implements Serializable{

            public String start_loop_time;
            public String route;
            public String destination;
            public String collect_time;
            public String origin;
            public String avg_speed;
            public String driver_name;
            public String is_warning;//0--正常 1--异常
            public String warning_origin;
            public String load_people_number;
            public String x_incline;
            public String driver_idcard;
            public String load;
            public String y_incline;
            public String warning_origin_des;
            public String load_percent;
            public String end_loop_time;
            public String running_state;
        }
    }
}
