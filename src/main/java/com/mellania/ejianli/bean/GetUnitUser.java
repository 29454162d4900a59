/*
 * Holds a list of users plus an int total; each user has a name, id, type name and an ischecked
 * flag that starts false.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetUnitUser implements Serializable {
    public List<User> users;
    public int totalRecorder;

    public static class User implements Serializable {
        public boolean ischecked;
        public String name;
        public String user_id;
        public String type_name;
    }
}
