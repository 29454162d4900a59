/*
 * Groups users under units: the top list holds units, and each unit owns its own list of User
 * records.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetSmGroupMemberList implements Serializable {
    public List<Unit> units;

    public static class Unit implements Serializable {
        public String unit_id;
        public List<User> users;
        public String type;
        public String unit_name;
    }

    /**
     * Declared beside Unit rather than inside it, and each user repeats unit_id and unit_name, so
     * these copies are independent of the owning Unit's values.
     */
    public static class User implements Serializable {
        public String user_id;
        public String user_pic;
        public String user_name;
        public String user_type_name;
        public String unit_name;
        public String authority;
        /**
         * Starts false on every new instance.
         */
        public boolean isselected;
        public String unit_id;
        public String level;
    }
}
