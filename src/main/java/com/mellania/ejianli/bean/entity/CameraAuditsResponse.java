/*
 * Holds a total count and a list of audit entries; auth and camera_user_id are ints that read 0
 * when absent, and the rest are strings.
 */
package com.mellania.ejianli.bean.entity;

import java.io.Serializable;
import java.util.List;

public class CameraAuditsResponse implements Serializable {
    public int totalRecorder;
    public List<ListBean> list;

    public static class ListBean implements Serializable {
        public int auth;
        public int camera_user_id;
        public String apply_time;
        public String comment;
        public String user_name;
        public String user_type_name;
        public String unit_name;
    }
}
