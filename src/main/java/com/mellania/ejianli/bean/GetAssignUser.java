/*
 * Groups users under named entries: the outer list holds groups, each with a name and its own user
 * list, and each user carries id, name, picture, type and is_checked.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetAssignUser implements Serializable {
    public List<AssignUser> assignUsers;

    public static class AssignUser implements Serializable {
        public List<User> users;
        public String name;

        public static class User implements Serializable {
            public String user_id;
            public String user_name;
            public String user_pic;
            public String user_type;
            public boolean is_checked;
        }
    }
}
