/*
 * Holds a list of users with id, name, picture, type name and an ischecked boolean that starts
 * false.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetUserList implements Serializable {
    public List<User> users;

    public static class User implements Serializable {
        public boolean ischecked;
        public String user_id;
        public String user_name;
        public String user_pic;
        public String type_name;
    }
}
