package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ComplainDetailBean implements Serializable {

    public String complaint_id;
    public String project_group_id;
    public String user_id;
    public String user_name;
    public String user_type_name;
    public String unit_id;
    public String unit_name;
    public String title;
    public String content;
    public String insert_time;
    /**
     * Left null if the response omits it. Each entry repeats complaint_id, which ties it back to
     * this complaint.
     */
    public List<MimeBean> mimes;

    public static class MimeBean implements Serializable {

        public String complaint_mime_id;
        public String complaint_id;
        public String user_id;
        public String type;
        public String mime;
        public String insert_time;
        public String name;
    }
}
