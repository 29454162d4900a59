package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps one content validation; contentValidation is null until set.
 */
public class ContentValidationDetailBean implements Serializable {

    public ContentValidationBean contentValidation;

    /**
     * Every scalar here is a String, ids, status and quoted_price included. Compare them with
     * equals, not ==, and parse before doing arithmetic.
     */
    public static class ContentValidationBean implements Serializable{
        public String type;
        public List<TargetBean> targets;
        public String plan_design_content_validation_id;
        public String plan_design_quota_cost_id;
        public String title;
        public List<FileBean> files;
        public String quoted_price;
        public String status;
        public String examine_user_name;
        public String cost_title;
        public String examine_user_id;
        public String create_user_id;
        public String create_time;
        public String project_group_id;
        /**
         * examine holds one entry per examiner. The examine_user_* fields above are separate
         * values on the validation itself.
         */
        public List<ExamineBean> examine;
        public String examine_comments;
        public String create_user_name;
        public List<MeetingBean> meetings;
        public String examine_time;
        public String insert_time;
        public String unit_id;

        public static class FileBean implements Serializable{
            public String name;
            public String plan_design_content_validation_mime_id;
            public String create_time;
            public String mime;
            public String plan_design_content_validation_id;
            public String mime_type;
        }

        public static class ExamineBean implements Serializable{
            public String status;
            public String plan_design_content_validation_examine_id;
            public String examine_user_id;
            public String examine_user_name;
            public String is_examine_main;
            public String examine_time;
            public String examine_comments;
            public String plan_design_content_validation_id;
            public String insert_time;
        }

        /**
         * Links a validation id to a meeting id; both are Strings.
         */
        public static class MeetingBean implements Serializable{
            public String plan_design_content_validation_id;
            public String meeting_id;
        }
    }
}
