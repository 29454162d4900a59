package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * emergencyDetails is null until set.
 */
public class ContingencyDetailBean implements Serializable {
    public EmergencyDetail emergencyDetails;

    /**
     * All fields are Strings, including ids, status and times.
     */
    public static class EmergencyDetail implements Serializable{
        public String emergency_id;
        public String insert_user_id;
        public String insert_time;
        public String description;
        public String position;
        public String status;
        public String status_type;
        public String authority;
        public String title;
        public String resolve_decription;
        public String resolve_decription_user_id;
        public String resolve_decription_time;
        public String resolve_plan;
        public String resolve_plan_user_id;
        public String resolve_plan_time;
        public String insert_user_name;
        public List<StartMimeBean> startMimes;
        public List<FinishMimeBean> finishMimes;

        /**
         * UnderMimeBean, FinishMimeBean and StartMimeBean have identical fields but are distinct
         * types. A list of one cannot hold the others.
         */
        public static class UnderMimeBean implements Serializable{
            public String emergency_id;
            public String mime_id;
            public String mime;
            public String name;
            public String type;
        }

        public static class FinishMimeBean implements Serializable{
            public String emergency_id;
            public String mime_id;
            public String mime;
            public String name;
            public String type;
        }

        public static class StartMimeBean implements Serializable{
            public String emergency_id;
            public String mime_id;
            public String mime;
            public String name;
            public String type;
        }
    }
}
