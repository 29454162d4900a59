/*
 * Lists user entries with id, picture, name, title, unit and an int member_type. isSelect is the
 * one field that does not come from the user record; it starts false.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MemberMangeResult implements Serializable {
    public List<User> users;

    public static class User implements Serializable {
        public int member_type;
        public String user_id;
        public String user_pic;
        public String name;
        public String title;
        public String unit_name;
        public boolean isSelect;
    }
}
