/*
 * Holds one page of tendering summaries with current page and page count as ints; each summary has
 * a status, id, type, title and several times as Strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetTenderings implements Serializable {
    public List<Tender> tenderings;
    public int curPage;
    public int totalPage;

    public static class Tender implements Serializable {
        public String status;
        public String tendering_id;
        public String insert_time;
        public String open_time;
        public String auditor_time;
        public String zgtj_time;
        public String type;
        public String title;
    }
}
