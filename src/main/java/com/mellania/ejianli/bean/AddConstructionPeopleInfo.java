/*
 * Holds a list of users, each with an int user_id, picture, name, title and unit name, plus a tip
 * string alongside the list.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class AddConstructionPeopleInfo implements Serializable {
    public List<UsersEntity> users;
    /**
     * tip sits beside users, so it can be read even when users is null or empty.
     */
    public String tip;

    public List<UsersEntity> getUsers() {
        return users;
    }

    public String getTip() {
        return tip;
    }

    public static class UsersEntity implements Serializable {
        /**
         * An int, so an unset id reads as 0, which a caller cannot tell from a real id of 0.
         */
        public int user_id;
        public String user_pic;
        public String name;
        public String title;
        public String unit_name;

        public int getUser_id() {
            return user_id;
        }

        public String getUser_pic() {
            return user_pic;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getUnit_name() {
            return unit_name;
        }
    }
}
