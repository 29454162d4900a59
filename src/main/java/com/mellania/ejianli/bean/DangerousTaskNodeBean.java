package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class DangerousTaskNodeBean implements Serializable {

    /**
     * Summary values are kept as strings next to the node list.
     */
    public String sign;
    public String reject;
    public String wclTotal;
    public List<NodeBean> nodes;

    public static class NodeBean implements Serializable {
        public String project_id;
        public String node_name;
        public String admin_user_id;
        public String dangerous_task_node_id;
        public String is_generality;
        public String node_status;
        public String remark_name;
        /**
         * Per-node value, held as a string next to the top-level wclTotal.
         */
        public String wcl;
        public String parent_node_itme_id;
        public String danger_type;
        public String project_name;
        public String status;
        public String admin_user_name;
        public String remind_status;
        public String safety_danger_evaluate_remind_id;
        public String admin_user_type_name;
        public String parent_node_name;
        public String parent_remark_name;

        /**
         * Projects under one node. Each FloorNameBean carries its own dangerous_task_node_id.
         */
        public List<FloorNameBean> projects;
        public static class FloorNameBean implements Serializable {

            public String dangerous_task_node_project_id;
            public String dangerous_task_node_id;
            public String project_id;
            public String insert_time;
            public String user_id;
            public String project_name;
            public String unit_id;
            public String unit_name;
            public String user_name;



        }
    }
}
