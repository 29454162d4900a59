/*
 * Nests the project list two levels deep under msg.projects, so callers must null-check msg and
 * projects before iterating.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class UnJiaodiList implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public List<ProjectsBean> projects;

        public static class ProjectsBean implements Serializable {
            public String name;
            public String project_id;
            /**
             * isSelect is a primitive boolean and reads false when unset.
             */
            public boolean isSelect;
        }
    }
}
