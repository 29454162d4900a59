/*
 * Holds one page of announcements with an int total record count and the current page number.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class EngineeringAnnounceBean implements Serializable {
    public int totalRecorder;
    public List<AnnounceBean> announcementLists;
    public int curPage;

    public static class AnnounceBean implements Serializable {
        public String status;
        public String tender_announcement_id;
        public String title;
        public String insert_time;
        public String type;
        public String announcement_period;
        /**
         * Starts false; it is the only non-String field on each announcement.
         */
        public boolean is_selected;
    }
}
