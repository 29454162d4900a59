package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class DangerousNodeListBean implements Serializable {

     public List<DangerousNodeBean> nodes;

    /**
     * Non-static inner class, so it needs an enclosing DangerousNodeListBean instance.
     */
    public class DangerousNodeBean implements Serializable{
        public String danger_node_item_id;
        public String danger_type;
        public String node_name;
        public String parent_node_itme_id;
        public List<DangerousNodeSonBean> nodeSons;

        /**
         * Local selection flag. It starts false on every new node and on each child below.
         */
        public boolean isSelect = false;
        public class DangerousNodeSonBean implements Serializable{
            public String danger_node_item_id;
            public String danger_type;
            public String node_name;
            public String node_status;
            public String parent_node_itme_id;
            public boolean isSelect = false;
        }
    }
}
