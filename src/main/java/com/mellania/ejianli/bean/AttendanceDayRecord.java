package com.mellania.ejianli.bean;

import java.util.List;

/**
 * Unlike most beans here, fields are private behind getters and setters, and neither this class
 * nor its nested types is Serializable.
 */
public class AttendanceDayRecord {


    /**
     * errcode : 0
     * msg : {"attendances":[{"attendance_id":1158,"user_id":285,"rule":null,"project_group_id":5,"year":2016,"month":4,"day":7,"day_of_week":5,"clock_ins":{},"clock_outs":{"1460032924624":{"clock_time":1460032924624,"clock_location":"较为吧啦","clock_location_address":"奥斯卡标准","clock_alert":"复活节","create_time":1460032816000}},"working_time":100100}]}
     */

    private int errcode;
    /**
     * attendances : [{"attendance_id":1158,"user_id":285,"rule":null,"project_group_id":5,"year":2016,"month":4,"day":7,"day_of_week":5,"clock_ins":{},"clock_outs":{"1460032924624":{"clock_time":1460032924624,"clock_location":"较为吧啦","clock_location_address":"奥斯卡标准","clock_alert":"复活节","create_time":1460032816000}},"working_time":100100}]
     */

    private MsgBean msg;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public static class MsgBean {
        /**
         * attendance_id : 1158
         * user_id : 285
         * rule : null
         * project_group_id : 5
         * year : 2016
         * month : 4
         * day : 7
         * day_of_week : 5
         * clock_ins : {}
         * clock_outs : {"1460032924624":{"clock_time":1460032924624,"clock_location":"较为吧啦","clock_location_address":"奥斯卡标准","clock_alert":"复活节","create_time":1460032816000}}
         * working_time : 100100
         */

        private List<AttendancesBean> attendances;

        /**
         * Returns the stored list itself, or null if it was never set.
         */
        public List<AttendancesBean> getAttendances() {
            return attendances;
        }

        public void setAttendances(List<AttendancesBean> attendances) {
            this.attendances = attendances;
        }

        public static class AttendancesBean {
            private int attendance_id;
            private int user_id;
            /**
             * Typed Object because the example carries rule as null, so check for null before
             * using it.
             */
            private Object rule;
            private int project_group_id;
            /**
             * The example has year 2016, month 4, day 7 and day_of_week 5. Values are kept as
             * sent, and Calendar counts months from 0, so convert month before handing it over.
             */
            private int year;
            private int month;
            private int day;
            private int day_of_week;
            /**
             * clock_in and clock_out are Object because, in the example, clock_outs is a map keyed
             * by timestamp strings such as "1460032924624", and each entry's clock_time holds the
             * same number. Check the runtime type before casting. That number is larger than
             * 2147483647, so it needs a long.
             */
            private Object clock_in;
            private Object clock_out;
            private int working_time;
            private String name;
            private String status;
            /**
             * out_attendance and total_attendance are primitive ints, so an unset value reads 0.
             */
            private int out_attendance;
            private int total_attendance;

            public int getTotal_attendance() {
                return total_attendance;
            }

            public void setTotal_attendance(int total_attendance) {
                this.total_attendance = total_attendance;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public int getWorking_time() {
                return working_time;
            }

            public void setWorking_time(int working_time) {
                this.working_time = working_time;
            }

            public int getOut_attendance() {
                return out_attendance;
            }

            public void setOut_attendance(int out_attendance) {
                this.out_attendance = out_attendance;
            }

            public int getDay_of_week() {
                return day_of_week;
            }

            public void setDay_of_week(int day_of_week) {
                this.day_of_week = day_of_week;
            }

            public Object getClock_out() {
                return clock_out;
            }

            public void setClock_out(Object clock_out) {
                this.clock_out = clock_out;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Object getRule() {
                return rule;
            }

            public void setRule(Object rule) {
                this.rule = rule;
            }

            public int getMonth() {
                return month;
            }

            public void setMonth(int month) {
                this.month = month;
            }

            public int getProject_group_id() {
                return project_group_id;
            }

            public void setProject_group_id(int project_group_id) {
                this.project_group_id = project_group_id;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public int getYear() {
                return year;
            }

            public void setYear(int year) {
                this.year = year;
            }

            public int getAttendance_id() {
                return attendance_id;
            }

            public void setAttendance_id(int attendance_id) {
                this.attendance_id = attendance_id;
            }

            public int getDay() {
                return day;
            }

            public void setDay(int day) {
                this.day = day;
            }

            public Object getClock_in() {
                return clock_in;
            }

            public void setClock_in(Object clock_in) {
                this.clock_in = clock_in;
            }

        }
    }
}
