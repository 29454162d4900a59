/*
 * Groups users by unit: each Members entry holds a unit type and name plus a list of Users, whose
 * isSelect and isZuzheren flags are mutable booleans defaulting to false.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class CompletionProjectsMemberInfo implements Serializable {
    public List<Members> members;

    public static class Members implements Serializable {
        public int unit_type;
        public List<Users> users;
        public String unit_name;

        public static class Users implements Serializable {
            public boolean isSelect;
            public String user_id;
            public String user_pic;
            public String name;
            public boolean isZuzheren;
            public String level;
            public String user_type;
        }
    }
}
