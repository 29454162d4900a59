package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class CheckWorkGroupPersonExistBean implements Serializable {


    public List<GroupPersonExistBean> personnels;

    /**
     * sameUnit, hasDepartment and inProject are strings, not booleans, so callers compare their
     * text.
     */
    public static class GroupPersonExistBean implements Serializable {
        public String departmentId;
        public String userId;
        public String departmentName;
        public String sameUnit;
        public String hasDepartment;
        public String inProject;
        public String name;
    }
}
