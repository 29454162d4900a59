/*
 * Holds a list of application records with is_agree, applicant name, applied unit name and time,
 * all Strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetAttendanceApplysRecord implements Serializable {
    public List<ApplyRecord> applyRecords;

    public static class ApplyRecord implements Serializable {
        public String is_agree;
        public String apply_name;
        public String applied_unit_name;
        public String apply_time;
    }
}
