package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class SearchInquirys implements Serializable {
    public int totalRecorder;
    public int curPage;
    public int totalPage;

    public List<Tendering> inquirys;

    /**
     * Non-static inner class: each Tendering keeps a reference to its enclosing SearchInquirys,
     * and that outer object is serialized along with it.
     */
    public class Tendering implements Serializable {

        public String auditor_time;
        public String zgtj_time;
        public String is_release_1688;
        public String insert_time;
        public String title;
        public String tendering_type;
        public String type;
        public String status;
        public String open_time;
        public String tendering_inquiry_id;
    }


}
