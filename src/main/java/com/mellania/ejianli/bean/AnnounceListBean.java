/*
 * Holds one page of announcements and the total page count. Each entry has a status, id, title,
 * insert time and validity fields.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class AnnounceListBean implements Serializable {
    /**
     * An int, so it reads 0 when not set.
     */
    public int totalPage;
    public List<AnnounceBean> announcements;

    public static class AnnounceBean implements Serializable {
        public String status;
        public String jt_announcement_id;
        public String title;
        public String insert_time;
        public String valid_period_type;
        public String valid_period_end;
    }
}
