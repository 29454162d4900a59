package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ComplainHistoryBean implements Serializable {

    /**
     * Paging fields are primitives, so absent values read as 0, never null.
     */
    public int curPage;
    public int totalPage;
    public int totalRecorder;

    public List<ComplaintBean> complaints;

    public static class ComplaintBean implements Serializable {
        public String complaint_id, img, title, insert_time;
    }
}
