/*
 * Groups users under units: each Unit has a type, a name and UsersBean entries, whose isChecked
 * flag starts false and whose level is a String, not a number.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetIndividualAcceptanJoinUsers implements Serializable {
    public List<Unit> units;

    public static class Unit implements Serializable {
        public List<UsersBean> users;
        public String type;
        public String name;

        public static class UsersBean implements Serializable {
            public boolean isChecked;
            public String user_id;
            public String level;
            public String user_pic;
            public String name;
            public String title;
        }
    }
}
