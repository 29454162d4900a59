/*
 * Wraps a list of project records, each with a text project_id, a name, an int bj_project_id and
 * the fields dtmc, dtbh and dtbm. Only project_id, dtmc and dtbm have setters, so the other three
 * can be read but not changed through this class.
 */
package com.mellania.ejianli.ui.newhostory.jjgd.bean;

import java.io.Serializable;
import java.util.List;

public class ProjectsEntity implements Serializable {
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
            private String project_id;
            private String name;
            /**
             * An int, unlike the text project_id, so the two ids cannot be compared directly
             * without conversion.
             */
            private int bj_project_id;
            private String dtmc;
            private String dtbh;
            private String dtbm;

            public String getProject_id() {
                return project_id;
            }

            public void setProject_id(String project_id) {
                this.project_id = project_id;
            }

            public String getName() {
                return name;
            }

            public int getBj_project_id() {
                return bj_project_id;
            }

            public String getDtmc() {
                return dtmc;
            }

            public void setDtmc(String dtmc) {
                this.dtmc = dtmc;
            }

            public String getDtbh() {
                return dtbh;
            }

            public String getDtbm() {
                return dtbm;
            }

            public void setDtbm(String dtbm) {
                this.dtbm = dtbm;
            }
        }
    }
}
