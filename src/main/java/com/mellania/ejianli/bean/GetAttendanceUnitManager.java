/*
 * Wraps one unit manager record whose eight fields, including attendance_on, kq_on and kq_auth,
 * are all Strings rather than booleans.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class GetAttendanceUnitManager implements Serializable {
    public UnitManagerBean unit_manager;

    public static class UnitManagerBean implements Serializable {
        public String manager;
        public String attendance_on;
        public String personal_management_id;
        public String kq_on;
        public String kq_auth;
        public String manager_name;
        public String user_type_name;
        public String unit_name;
    }
}
