package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @des：常用模块分组
 * @fileName:TotalCommonModuleListBean.java
 */

public class TotalCommonModuleListBean implements Serializable {
    public List<GroupCommonModuleBean> moudelGroupList;

    public static class GroupCommonModuleBean implements Serializable{
        public String id;
        public String dhytMoudelGroupId;
        public String name;
        /**
         * A String, so sorting it as text puts "10" before "2".
         */
        public String sequence;
        public String logo;

        /**
         * Reuses CommonModuleListBean's module type for the entries of this group.
         */
        public List<CommonModuleListBean.CommonModuleBean> moudelList;
    }
}
