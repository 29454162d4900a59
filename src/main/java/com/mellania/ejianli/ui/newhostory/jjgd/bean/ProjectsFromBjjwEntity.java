/*
 * Wraps a list of project records with dtmc, dtbm and project_id, readable only through getters.
 * It shares these names with ProjectsEntity.ProjectsBean but is a separate type, so values must be
 * copied across field by field.
 */
package com.mellania.ejianli.ui.newhostory.jjgd.bean;

import java.io.Serializable;
import java.util.List;

public class ProjectsFromBjjwEntity implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        private List<ProjectsBean> projects;

        public List<ProjectsBean> getProjects() {
            return projects;
        }

        public static class ProjectsBean implements Serializable {
            private String dtmc;
            private String dtbm;
            private String project_id;

            public String getDtmc() {
                return dtmc;
            }

            public String getDtbm() {
                return dtbm;
            }

            public String getProject_id() {
                return project_id;
            }
        }
    }
}
