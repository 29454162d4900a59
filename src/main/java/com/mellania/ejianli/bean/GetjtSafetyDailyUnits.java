/*
 * Models a list of units, each with its own list of users, as serializable holders with public
 * fields.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetjtSafetyDailyUnits implements Serializable {
    public List<Unit> units;

    public static class Unit implements Serializable {
        public List<UsersBean> users;
        public String unit_name;
        public String unit_id;

        public static class UsersBean implements Serializable {
            public String name;
            public String user_pic;
            public String title;
            /**
             * Starts false on each new instance, so a user stays unchecked until the field is
             * assigned.
             */
            public boolean ischecked;
            public String user_id;
        }
    }
}
