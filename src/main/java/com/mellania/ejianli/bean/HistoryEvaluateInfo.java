package com.mellania.ejianli.bean;

import java.util.List;

public class HistoryEvaluateInfo {

    public int curPage;
    public int totalPage;
    public int totalRecorder;

    public List<AppraisalsEntity> appraisals;

    /**
     * Each entry pairs an appraiser with the appraised user, each with id, title and unit.
     */
    public static class AppraisalsEntity {
        public String appraised_name;
        public String appraised_user;
        public String appraise_time;
        public String appraised_unit_name;
        public String project_group_name;
        public String appraised_title;
        public String appraiser_name;
        public String appraiser_user_id;
        public String appraised_unit_id;
        public String appraiser_unit_id;
        public String appraiser_unit_name;
        public String appraiser_title;
        public String appraise_content;
        /**
         * An int, so it reads 0 until assigned.
         */
        public int appraise_star;
    }
}
