package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class DangerousDesignListBean implements Serializable {

     public List<DangerousDesignBean> designs;

    /**
     * Non-static inner classes: each child needs an enclosing parent instance.
     */
    public class DangerousDesignBean implements Serializable{
        public String dangerous_design_item_id;
        public String name;
        public String parent_design_item_id;
        public String is_mime_number;
        public String can_see;
        /**
         * A two-level tree. Children in son have no can_see and no further son list.
         */
        public List<DesignSonBean> son;

        public class DesignSonBean implements Serializable{
            public String dangerous_design_item_id;
            public String name;
            public String parent_design_item_id;
            public String is_mime_number;
        }
    }
}
