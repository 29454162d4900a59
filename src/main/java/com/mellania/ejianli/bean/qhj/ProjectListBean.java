/*
 * Holds groups, each with a name and a project_group_id, plus isCheck, a selection flag that
 * starts false.
 */
package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

public class ProjectListBean implements Serializable {
    public List<ProjectBean> groups;

    public static class ProjectBean implements Serializable {
        public boolean isCheck;
        public String name;
        public String project_group_id;
    }
}
