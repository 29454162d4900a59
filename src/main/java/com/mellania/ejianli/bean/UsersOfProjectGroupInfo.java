/*
 * Lists UsersEntity records; the fields are public, so the getters offer the same access as
 * reading the fields directly.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class UsersOfProjectGroupInfo implements Serializable {
    public List<UsersEntity> users;

    public List<UsersEntity> getUsers() {
        return users;
    }

    public static class UsersEntity implements Serializable {
        /**
         * isChecked defaults to false; every other field, ids included, is a String.
         */
        public boolean isChecked;
        public String user_id;
        public String name;
        public String title;
        public String user_pic;
        public String unit_name;
        public String unit_id;
        public String level;

        public String getUser_id() {
            return user_id;
        }
    }
}
