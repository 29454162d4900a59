/*
 * Wraps a single manager record with a user name, a user type name, a unit name and a user id, all
 * as strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class SalaryManageBean implements Serializable {
    public ManagerBean manager;

    public static class ManagerBean implements Serializable {
        public String user_name;
        public String user_type_name;
        public String unit_name;
        public String user_id;
    }
}
