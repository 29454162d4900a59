package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class DangerousSelectListBean implements Serializable {

    public List<DesignBean> designs;

    /**
     * The same two-level shape as the design list. These nested classes are static, so they need
     * no enclosing instance.
     */
    public static class DesignBean implements Serializable {
        public String dangerous_design_item_id;
        public String name;
        public String parent_design_item_id;
        public String can_see;
        /**
         * Children have no son field, so the tree stops at two levels.
         */
        public List<SonBean> son;

        public static class SonBean implements Serializable {
            public String dangerous_design_item_id;
            public String name;
            public String parent_design_item_id;
            public String can_see;
        }
    }
}
