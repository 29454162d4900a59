/*
 * Holds three education records of the same shape. Each has its time, place, content, status and
 * sign fields, plus lists of users, receiving users and attached files.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class BeEducationDetailBean implements Serializable {
    /**
     * one, two and three are separate fields of the same type, and any of them may be null.
     */
    public BeEducationBean one;
    public BeEducationBean two;
    public BeEducationBean three;

    public static class BeEducationBean implements Serializable {
        public String education_time;
        public String room_address;
        public String meeting_room_name;
        public String content;
        /**
         * The three lists are null rather than empty when not filled.
         */
        public List<EducationUsersBean> educationUsers;
        public List<EducationReceiveUserBean> educationReceiveUsers;
        public List<EducationMimeBean> educationMimes;
        public String status;
        public String education_record;
        public String receive_status;
        public String three_level_education_id;
        public String sign;

        /**
         * Each file has a type, name, mime and its own id, all as strings.
         */
        public static class EducationMimeBean implements Serializable {
            public String type;
            public String name;
            public String mime;
            public String three_level_education_mime_id;
        }

        public static class EducationReceiveUserBean implements Serializable {
            public String name;
            public String user_pic;
            public String status;
        }

        public static class EducationUsersBean implements Serializable {
            public String name;
            public String sign;
        }
    }
}
