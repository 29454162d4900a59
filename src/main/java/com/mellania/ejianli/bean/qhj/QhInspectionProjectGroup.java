/*
 * Holds projectGroups, each with a project_group_name and a level string and no id.
 */
package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

public class QhInspectionProjectGroup implements Serializable {
    public List<ProjectGroupBean> projectGroups;

    public static class ProjectGroupBean implements Serializable {
        public String project_group_name;
        public String level;
    }
}
