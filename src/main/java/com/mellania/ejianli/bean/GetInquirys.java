/*
 * Holds one page of inquiry entries; Tender matches the entry type in GetInquirySignUps except
 * that bmjz_time stands where that type has zgtj_time.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetInquirys implements Serializable {
    public List<Tender> inquirys;
    public int curPage;
    public int totalPage;

    public static class Tender implements Serializable {
        public String status;
        public String tendering_inquiry_id;
        public String insert_time;
        public String open_time;
        public String auditor_time;
        public String bmjz_time;
        public String is_release_1688;
        public String title;
        public String type;
    }
}
