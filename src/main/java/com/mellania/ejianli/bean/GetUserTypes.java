/*
 * Holds a list of user types with name, id, level, a leader int that defaults to 0 and an
 * is_checked boolean that starts false.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetUserTypes implements Serializable {
    public List<UserType> userTypes;

    public static class UserType implements Serializable {
        public String name;
        public boolean is_checked;
        public String user_type_id;
        public String level;
        public int leader;
    }
}
