/*
 * Holds the projects list from msg, each with a name and an int project_id, read through getters
 * only.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.entity;

import java.io.Serializable;
import java.util.List;

public class FloorSelectEntity implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        private List<ProjectsBean> projects;

        /**
         * Returns the stored list itself, which is null until the field is set.
         */
        public List<ProjectsBean> getProjects() {
            return projects;
        }

        public static class ProjectsBean implements Serializable {
            private String name;
            private int project_id;

            public String getName() {
                return name;
            }

            public int getProject_id() {
                return project_id;
            }
        }
    }
}
