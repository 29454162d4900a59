package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class InspectionProjectBean implements Serializable {


    public List<ProjectGroupBean> projectGroups;

    public static class ProjectGroupBean implements Serializable{

        public String project_group_id;
        public String project_group_name;


        /**
         * Defaults to false. project_group_id here is a String, unlike the int in InProjectGroups.
         */
        public boolean isSelected;
    }
}
