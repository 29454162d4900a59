/*
 * Read-only view of attendance entries nested as msg, then attendances, then day, attendance_id
 * and status. There are no setters or assigning constructors, so values come in only through
 * deserialization or reflection. Until then every getter returns null.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MonthAttendancesInfo implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        private List<AttendancesBean> attendances;

        public List<AttendancesBean> getAttendances() {
            return attendances;
        }

        public static class AttendancesBean implements Serializable {
            private String day;
            private String attendance_id;
            private String status;

            public String getDay() {
                return day;
            }

            public String getAttendance_id() {
                return attendance_id;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
