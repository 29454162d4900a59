/*
 * Holds one page of inquiry entries; Tendering has the same fields as GetInquiryBids.Bidding but
 * is a distinct class, so entries are not interchangeable without copying.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetInquirySignUps implements Serializable {
    public List<Tendering> inquirys;
    public int curPage;
    public int totalPage;

    public static class Tendering implements Serializable {
        public String status;
        public String tendering_inquiry_id;
        public String insert_time;
        public String open_time;
        public String auditor_time;
        public String zgtj_time;
        public String is_release_1688;
        public String title;
        public String type;
    }
}
