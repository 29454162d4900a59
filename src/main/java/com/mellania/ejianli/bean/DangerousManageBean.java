/*
 * Holds a list of user records, each with display text, identifiers, a level string and a mutable
 * isSelect flag.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class DangerousManageBean implements Serializable {
    public List<User> users;

    public static class User implements Serializable {
        public String user_pic;
        public String user_name;
        public String user_type_name;
        public String unit_name;
        public String level;
        public String dangerous_member_id;
        /**
         * Starts false for every new User.
         */
        public boolean isSelect;
        public String user_id;
    }
}
