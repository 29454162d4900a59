/*
 * Holds the clock-in details nested under msg, each with type, time, status, place name and
 * address, location, comment, images and id. Every field is a String, and getters return them as
 * they are, so a missing value comes back null.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class AttendanceDetails implements Serializable {
    public MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        public List<DetailsBean> details;

        public List<DetailsBean> getDetails() {
            return details;
        }

        /**
         * Static and Serializable, as the whole nested tree must be for Java serialization to
         * succeed.
         */
        public static class DetailsBean implements Serializable {
            public String type;
            public String clock_time;
            public String status;
            public String clock_location_name;
            public String clock_location_address;
            public String clock_location;
            public String comment;
            /**
             * imgs is a single String, not a list, so any structure inside it has to be parsed by
             * the caller.
             */
            public String imgs;
            public String attendance_detail_id;

            public String getType() {
                return type;
            }

            public String getClock_time() {
                return clock_time;
            }

            public String getStatus() {
                return status;
            }

            public String getClock_location_name() {
                return clock_location_name;
            }

            public String getClock_location_address() {
                return clock_location_address;
            }

            public String getClock_location() {
                return clock_location;
            }

            public String getComment() {
                return comment;
            }

            public String getImgs() {
                return imgs;
            }

            public String getAttendance_detail_id() {
                return attendance_detail_id;
            }

            /**
             * Pairs an image's mime with its attendance_detail_img_id.
             */
            public static class ImgsBean implements Serializable {
                public String mime;
                public String attendance_detail_img_id;

                public String getMime() {
                    return mime;
                }

                public String getAttendance_detail_img_id() {
                    return attendance_detail_img_id;
                }
            }
        }
    }
}
