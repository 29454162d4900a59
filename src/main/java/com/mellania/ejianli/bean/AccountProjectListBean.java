package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class AccountProjectListBean implements Serializable {

    public List<GroupBean> groups;

    public static class GroupBean implements Serializable {
        /**
         * project_group_id is a String here, while ArchiveListEntity holds it as an int.
         */
        public String project_group_id;
        public String name;
    }
}
