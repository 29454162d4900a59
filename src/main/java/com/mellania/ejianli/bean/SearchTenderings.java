/*
 * Holds one page of tendering search results, with curPage and totalPage as ints. Each Tendering
 * keeps its status, id, title, type and several times as strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class SearchTenderings implements Serializable {
    public int curPage;
    public int totalPage;
    public List<Tendering> tenderings;

    public static class Tendering implements Serializable {
        public String status;
        public String tendering_id;
        public String insert_time;
        public String open_time;
        public String auditor_time;
        public String zgtj_time;
        public String title;
        public String type;
    }
}
