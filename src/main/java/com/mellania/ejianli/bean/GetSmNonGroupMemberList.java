/*
 * Holds a flat list of users, without unit grouping, each with id, level, picture, name, type name
 * and an isselected flag that starts false.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetSmNonGroupMemberList implements Serializable {
    public List<User> users;

    public static class User implements Serializable {
        public boolean isselected;
        public String user_id;
        public String level;
        public String user_pic;
        public String user_name;
        public String user_type_name;
    }
}
