/*
 * Holds a list of applications, each with applicant id and name, unit name, time, id and an
 * is_agree String.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetAttendanceApplys implements Serializable {
    public List<Apply> applys;

    public static class Apply implements Serializable {
        public String apply_user_name;
        public String is_agree;
        public String apply_unit_name;
        public String apply_time;
        public String apply_id;
        public String apply_user_id;
    }
}
