/*
 * Holds a batch of safety education summaries. totalRecorder is a separate int that is not derived
 * from the educations list, so changing the list does not update it.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class SafetyEducationListBean implements Serializable {
    public int totalRecorder;
    public List<EducationBean> educations;

    public static class EducationBean implements Serializable {
        public String status;
        public String safety_education_id;
        public String education_name;
        public String education_time;
        public String audit_status;
    }
}
