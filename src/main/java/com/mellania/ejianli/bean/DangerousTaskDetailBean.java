package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class DangerousTaskDetailBean implements Serializable {

    /**
     * The list of files attached to this task; each entry is a MimeBean below.
     */
    public List<MimeBean> mimes;
    public String dangerous_task_id;
    public String dangerous_task_node_id;
    public String is_checked;
    public String task_name;
    public String remark;
    public String parent_remark_name;
    public String reject_user_id;
    public String is_sign;
    public String submit_name;
    public String is_file;
    public String reject;
    public String submit_user_id;
    public String dangerous_task_item_id;
    public String reject_time;
    public String reject_name;
    public String status;
    public String node_name;
    public String parent_node_name;


    public String is_repeat;
    public String remark_name;
    public String is_generality;
    public String project_group_id;



    /**
     * A single signer object, not a list.
     */
    public SignUserBean sign_user;


    public String dangerous_design_item;
    public String super_danger;


    /**
     * Holds one signer's id and status for this task.
     */
    public static class SignUserBean implements Serializable {


        public String dangerous_task_sign_id;
        public String dangerous_task_id;
        public String user_id;
        public String status;

    }
    public static class MimeBean implements Serializable {
        public String dangerous_task_mime_id;
        public String dangerous_task_id;
        public String dangerous_template_id;
        public String mime;
        public String name;
        public String type;

        public String user_name;
        public String user_id;
        public String insert_time;
        public String mime_type;

        public String dangerous_design_item_id;

        /**
         * Local flag, false by default on every entry. It is not among the payload's id fields.
         */
        public boolean isSelectGuidang;
        /**
         * Each file can list several design items, each with only a name and parent_name.
         */
        public List<DesignBean> designs;
        public static class DesignBean implements Serializable {
            public String name;
            public String parent_name;
        }
    }
}
