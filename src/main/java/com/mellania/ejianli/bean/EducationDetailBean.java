/*
 * Describes one education record: status, time, room, content, record text and sign, plus three
 * lists for users who sign, users who receive and attached mimes. Each list element type is a
 * static nested class with its own id fields.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class EducationDetailBean implements Serializable {
    public EducationBean education;

    public static class EducationBean implements Serializable {
        public String status;
        public List<EducationUsersBean> educationUsers;
        public String education_time;
        public String room_address;
        public String meeting_room_name;
        public List<EducationReceiveUserBean> educationReceiveUsers;
        public String content;
        public String education_record;
        public String sign;
        public List<EducationMimeBean> educationMimes;

        public static class EducationMimeBean implements Serializable {
            public String type;
            public String name;
            public String mime;
            public String three_level_education_mime_id;
        }

        public static class EducationReceiveUserBean implements Serializable {
            public String user_id;
            public String name;
            public String user_pic;
            public String status;
            public String three_level_education_receive_user_id;
            /**
             * Held as one String, separate from the educationMimes list on the parent record.
             */
            public String mimes;

            public static class MimeBean implements Serializable {
                public String mime;
            }
        }

        public static class EducationUsersBean implements Serializable {
            public String user_id;
            /**
             * A per-user sign value, distinct from the record-level sign field.
             */
            public String sign;
            public String name;
        }
    }
}
