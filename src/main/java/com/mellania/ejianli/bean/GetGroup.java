/*
 * Holds one Group with int group_id and is_show defaulting to 0, a String user_id, and member User
 * entries whose ischecked flag starts false.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetGroup implements Serializable {
    public Group group;

    public static class Group implements Serializable {
        public List<User> users;
        public int group_id;
        public String user_id;
        public String group_name;
        public int is_show;

        public static class User implements Serializable {
            public boolean ischecked;
            public String user_id;
            public String user_pic;
            public String name;
        }
    }
}
