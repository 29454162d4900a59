package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class DangerDataHtmlBean implements Serializable {

     public List<MimeBean> mimes;

    /**
     * An entry that can nest further files in its own mimes list.
     */
    public static class MimeBean implements Serializable {

        public String dangerous_task_mime_id;
        public String dangerous_task_id;
        public String mime;
        public String name;
        public String type;
        public String number;
        /**
         * The nested list reuses the field name mimes but holds MimeFileBean, not MimeBean.
         */
        public List<MimeFileBean> mimes;

        public String user_name;
        public String user_id;
        public String insert_time;
        public String mime_type;


        /**
         * A nested file. It adds dangerous_template_id and dangerous_design_item_id and has no
         * child list of its own.
         */
        public static class MimeFileBean implements Serializable {
            public String dangerous_task_mime_id;
            public String dangerous_task_id;
            public String dangerous_template_id;
            public String mime;
            public String name;
            public String type;
            public String number;
            public String dangerous_design_item_id;
            public String user_name;
            public String user_id;
            public String insert_time;
            public String mime_type;

        }
    }
}
