package com.mellania.ejianli.bean;

import com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc.RemindEntity;

import java.io.Serializable;
import java.util.List;

public class DangerousListBean implements Serializable {

     public List<NodeBean> nodes;

    /**
     * Serializable bean, so every field type must serialize too, including RemindEntity and
     * DangerousUserBean.
     */
    public static class NodeBean implements Serializable {
        public String dangerous_task_node_id;
        public String node_name;
        public String project_group_id;
        public String project_name;
        public String unit_id;
        public String unit_name;
        public String user_id;
        public String user_name;
        public String user_type_name;
        /**
         * status and node_status are separate string fields, and both are kept.
         */
        public String status;
        public String insert_time;
        public String admin_unit_name;
        public String admin_user_id;
        public String admin_user_name;
        public String admin_user_type_name;
        public String admin_time;
        public String close_unit_name;
        public String close_user_name;
        public String close_time;
        public String close_user_type_name;
        /**
         * The only int field in the node. It defaults to 0 when the payload leaves it out.
         */
        public int is_mime_number = 0;
        public String is_generality;
        public String node_status;
        public String parent_node_name;

        public String danger_type;
        public String remark_name;
        public String parent_remark_name;

        public String remind_status;
        /**
         * Held beside remind_status and safety_danger_evaluate_remind_id, which stay plain
         * strings.
         */
        public RemindEntity remindEntity;
        public String safety_danger_evaluate_remind_id;



        /**
         * One project entry for a node, collected in projects below.
         */
        public static class FloorBean implements Serializable {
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

        public DangerousUserBean dangerousManageBean;
        /**
         * Stays null until assigned; no empty list is created here.
         */
        public List<FloorBean> projects;

    }
}
