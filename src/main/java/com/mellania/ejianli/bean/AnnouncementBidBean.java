/*
 * Holds a list of publicity entries under publicitys, with an int total count. Each entry has
 * mime, name, title and start time.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class AnnouncementBidBean implements Serializable {
    public int totalRecorder;
    public List<BidBean> publicitys;

    public static class BidBean implements Serializable {
        public String mime;
        public String name;
        public String title;
        public String start_time;
    }
}
