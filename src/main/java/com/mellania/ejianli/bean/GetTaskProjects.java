/*
 * Same shape as GetNoticeProjects, one group record and a list of projects, but as separate types
 * that cannot be assigned to each other.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetTaskProjects implements Serializable {
    public PgBean pg;
    public List<Project> projects;

    public static class PgBean implements Serializable {
        public String project_group_id;
        public String name;
        /**
         * A String here, unlike Project.count, which is an int defaulting to 0.
         */
        public String count;
    }

    public static class Project implements Serializable {
        public String name;
        public String project_id;
        public int count;
    }
}
