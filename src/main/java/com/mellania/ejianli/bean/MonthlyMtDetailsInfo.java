/*
 * Read-only detail of one measurement, reached as getMsg().getMeasurement(). It holds title, year,
 * month, status, reply flag, content and two attachment lists. files uses
 * MonthlyMtDetailsInfoFiles and replyFiles uses MonthlyMtDetailsInfoReplyFiles; those element
 * types have identical fields but are distinct classes, so a list of one cannot be assigned to the
 * other. Nothing here sets fields, so values come only through deserialization or reflection.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MonthlyMtDetailsInfo implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        private MeasurementBean measurement;

        public MeasurementBean getMeasurement() {
            return measurement;
        }

        public static class MeasurementBean implements Serializable {
            private String title;
            private int year;
            private int month;
            private int status;
            private int is_reply;
            /**
             * insert_time is an int while measurement_id below is a String, the reverse of
             * MonthMeasurements, where the id is an int, so moving values between the two needs
             * conversion.
             */
            private int insert_time;
            private String content;
            private List<MonthlyMtDetailsInfoFiles> files;
            private String measurement_id;
            private List<MonthlyMtDetailsInfoReplyFiles> replyFiles;

            public String getTitle() {
                return title;
            }

            public int getYear() {
                return year;
            }

            public int getMonth() {
                return month;
            }

            public int getStatus() {
                return status;
            }

            public int getIs_reply() {
                return is_reply;
            }

            public int getInsert_time() {
                return insert_time;
            }

            public String getContent() {
                return content;
            }

            public List<MonthlyMtDetailsInfoFiles> getFiles() {
                return files;
            }

            public String getMeasurement_id() {
                return measurement_id;
            }

            public List<MonthlyMtDetailsInfoReplyFiles> getReplyFiles() {
                return replyFiles;
            }
        }
    }
}
