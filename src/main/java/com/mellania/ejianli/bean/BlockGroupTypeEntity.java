package com.mellania.ejianli.bean;

import java.util.List;

public class BlockGroupTypeEntity {
    public List<GroupTemplateListBean> groupTemplateList;

    /**
     * isSelect is client-side list state and stays false unless the response or the UI sets it.
     */
    public static class GroupTemplateListBean {
        /**
         * name : 龄期
         * group_template_id : 1
         * is_fixed : 1                    //    0：是否删除按钮 隐藏、1：显示删除按钮
         * remind_count : 0
         */
        public boolean isSelect;//是否是选中的item
        public String name;
        public int group_template_id;
        public int is_fixed;
        public int remind_count;
    }
}
