/*
 * Models one safety education session. The outer object holds an EducationDetailBean and a
 * separate accpet_sign_status string. The detail holds text fields for the session, its auditor
 * and its security officer, plus lists of accept entries and attached media. All nested classes
 * are static and Serializable, so the whole graph can be written by Java serialization in one
 * pass.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class SafetyEducationDetailBean implements Serializable {
    public EducationDetailBean education;
    /**
     * This status lives on the outer object and is separate from the per-person sign_status inside
     * each AcceptBean.
     */
    public String accpet_sign_status;

    public static class EducationDetailBean implements Serializable {
        public String education_name;
        public String education_comment;
        public String education_content;
        public String education_time;
        public String auditor;
        public String auditor_name;
        public String auditor_pic;
        /**
         * There is one AcceptBean per accepting user, each with its own sign_status string. Both
         * this list and mimes are null until filled.
         */
        public List<AcceptBean> accepts;
        public String preview;
        public String status;
        public String audit_reject_cause;
        public String education_user;
        public String education_user_name;
        public String security_officer;
        public String security_officer_pic;
        public String security_officer_name;
        public List<MimeBean> mimes;
        public String education_user_pic;
        public String education_unit;
        public String start_sign;

        public static class AcceptBean implements Serializable {
            public String name;
            public String user_pic;
            public String accept_user;
            public String sign_status;
        }

        public static class MimeBean implements Serializable {
            public String type;
            public String name;
            public String mime;
            public String safety_education_mime_id;
        }
    }
}
