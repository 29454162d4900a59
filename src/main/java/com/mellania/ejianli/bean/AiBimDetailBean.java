package com.mellania.ejianli.bean;

import java.io.Serializable;

public class AiBimDetailBean implements Serializable {
    public BimModelBean bimModel;

    public OptionBean options;

    public static class OptionBean implements Serializable {
        public String serverHost;
        public String r;
        public String tt;
        public String staticHost;

    }

    /**
     * Every value, including file_size and transform_progress, is a String, so parse it before
     * doing arithmetic; non-numeric text makes Integer.parseInt throw.
     */
    public static class BimModelBean implements Serializable {
        public String project_group_id;
        public String insert_user_id;
        public String callback_url;
        public String transform_start_time;
        public String wl_task_id;
        public String wl_task_root_path;
        public String file_size;
        public String dxy_bim_model_id;
        public String deleted;
        public String insert_time;
        public String wl_file_id;
        public String target_type;
        public String upload_finish_time;
        public String model_name;
        public String wl_upload_url;
        public String status;
        public String source_type;
        public String transform_progress;
        public String insert_user_name;
        public String file_type;
    }
}
