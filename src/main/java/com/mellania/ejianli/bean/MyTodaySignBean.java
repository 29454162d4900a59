package com.mellania.ejianli.bean;

import java.io.Serializable;

/**
 * Public-field, Serializable counterpart of the attendance data. time is a String here but an int
 * in MyTodayAttendanceInfo.MsgBean.
 */
public class MyTodaySignBean implements Serializable {

    public SetBean setting;
    public SignBean signin;
    public String time;

    public static class SetBean implements Serializable  {

        public int attendance_setting_id;
        public int project_group_id;
        public String clock_location;
        public int clock_range;
        public int clock_in_alert;
        public int clock_alert;
        public String update_time;
        public String clock_location_name;
        public String clock_location_address;
        public String start_work_time;
        public String off_work_time;
        public String work_day;

        public String need_face_verify;
        public String face_verify_auth;
    }

    /**
     * Every field is a String, including year, month, day and count, so numeric use needs parsing.
     */
    public static class SignBean implements Serializable {

        public String signin_id;
        public String last_time;
        public String last_location_status;
        public String last_location;
        public String last_location_address;
        public String last_comment;
        public String last_location_name;
        public String user_id;
        public String user_pic;
        public String year;
        public String month;
        public String day;
        public String count;
        public String name;
        public String unit_name;
        public String unit_id;
        public String project_group_id;

    }
}
