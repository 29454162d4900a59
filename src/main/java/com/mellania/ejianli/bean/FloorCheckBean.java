package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @desc 楼栋检查bean
 */

public class FloorCheckBean implements Serializable {

    /**
     * Stays null when the response has no projectExamine entry.
     */
    public ProjectExamineBean projectExamine;

    public static class ProjectExamineBean implements Serializable {
        public String project_id;
        public String init_code;
        public String system;
        public String project_tag_id;
        public String project_number;
        public String unit_id;
        public String name;
        public String start_time;
        public String end_time;
        /**
         * Every field is text, including status and examineStatus, so compare codes as strings.
         */
        public String status;
        public String description;
        public String insert_user_name;
        public String insert_user_pic;
        public String type;
        public String project_group_id;
        public String direction;
        public String examineStatus;

        /**
         * No initializers: each list is null, not empty, when its key is absent.
         */
        public List<ExamineUserBean> examineUsers;
        public List<ExamineRecordBean> examineRecord;
        public List<ExamineMimeBean> examineMimes;

        /**
         * The nested classes are static, so each one serializes on its own without the outer bean.
         */
        public static class ExamineUserBean implements Serializable {
            public String project_examine_user_id;
            public String project_id;
            public String user_id;
            public String name;
            public String insert_time;
            public String insert_user_name;
            public String status;
            public String examine_time;
            public String opinion;
            public String unit_type;
            public String user_pic;
        }

        public static class ExamineRecordBean implements Serializable {
            public String project_examine_record_id;
            public String project_id;
            public String user_id;
            public String name;
            public String status;
            public String insert_time;
            public String remarks;
            public String unit_name;
            public String user_pic;
        }

        public static class ExamineMimeBean implements Serializable {
            public String project_examine_mime_id;
            public String project_id;
            public String name;
            public String type;
            public String mime;
            public String insert_user_id;
            public String insert_time;
        }
    }



}
