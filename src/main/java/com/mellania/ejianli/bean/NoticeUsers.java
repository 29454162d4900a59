/*
 * Read-only list of user entries, each with a name, a type name, a picture and two separate time
 * strings, confirm_time and insert_time. Fields are private with getters only and stay null until
 * filled by deserialization or reflection.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class NoticeUsers implements Serializable {
    private List<User> noticeUsers;

    public List<User> getNoticeUsers() {
        return noticeUsers;
    }

    public static class User implements Serializable {
        private String user_name;
        private String type_name;
        private String confirm_time;
        private String user_pic;
        private String insert_time;

        public String getUser_name() {
            return user_name;
        }

        public String getType_name() {
            return type_name;
        }

        public String getConfirm_time() {
            return confirm_time;
        }

        public String getUser_pic() {
            return user_pic;
        }

        public String getInsert_time() {
            return insert_time;
        }
    }
}
