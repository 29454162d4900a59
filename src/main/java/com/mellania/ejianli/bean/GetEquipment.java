/*
 * Holds one Equipment record with its String details, is_alarm included as text, and a list of
 * History entries, each with an update time, the updating user's name and a validity_period.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetEquipment implements Serializable {
    public Equipment equipment;

    public static class Equipment implements Serializable {
        public String number;
        public String name;
        public String address;
        public String validity_period;
        public String is_alarm;
        public String insert_unit;
        public List<History> histories;

        public static class History implements Serializable {
            public String update_time;
            public String update_user_name;
            public String validity_period;
        }
    }
}
