/*
 * Groups users by unit: each unit has a name, an int type and a users list whose entries carry an
 * id, a picture, a name and a mutable isSelect flag.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ProjectUserResult implements Serializable {
    public List<Unit> units;

    public static class Unit implements Serializable {
        public List<User> users;
        public String name;
        public int type;

        public static class User implements Serializable {
            public boolean isSelect;
            public String user_id;
            public String user_pic;
            public String name;
        }
    }
}
