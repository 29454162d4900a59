/*
 * Carries one page of bid entries with its paging counters; curPage and totalPage are ints, so an
 * unset value reads 0 rather than null.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetBids implements Serializable {
    public List<Bidding> tenderings;
    public int curPage;
    public int totalPage;

    public static class Bidding implements Serializable {
        public String tendering_id;
        public String status;
        public String insert_time;
        public String open_time;
        public String auditor_time;
        public String zgtj_time;
        public String type;
        public String title;
    }
}
