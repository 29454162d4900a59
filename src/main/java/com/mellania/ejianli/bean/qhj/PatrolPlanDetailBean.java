/*
 * Holds one patrol plan: status, type, title, content, start time, creator and name strings, plus
 * lists of attached mimes and of project groups with their ids and names.
 */
package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

public class PatrolPlanDetailBean implements Serializable {
    public PatrolPlanBean patrolPlan;

    public static class PatrolPlanBean implements Serializable {
        /**
         * A string and not a boolean, so any check has to compare its text.
         */
        public String is_member;
        public String status;
        public String project_group_names;
        public String start_time;
        public String create_user;
        public String type;
        public String group_names;
        public String title;
        public String content;
        public List<MimesBean> mimes;
        public List<ProjectGroupBean> projectGroups;

        public static class ProjectGroupBean implements Serializable {
            public String project_group_id;
            public String project_group_name;
        }

        public static class MimesBean implements Serializable {
            public String mime;
            public String patrol_plan_mime_id;
        }
    }
}
