/*
 * Holds one page of highlights plus totalRecorder, the overall count; each highlight has an id,
 * title, status, an img value and an insert time, all as strings.
 */
package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

public class LocalLightListBean implements Serializable {
    public int totalRecorder;
    public List<LocalLightBean> highlights;

    public static class LocalLightBean implements Serializable {
        public String insert_time;
        public String title;
        public String status;
        public String img;
        public String highlight_id;
    }
}
