/*
 * Holds one page of pretrial tenders with totalPage and curPage. Each tender has a title, a
 * pretrial_id and an is_selected flag that starts false.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class TenderingPretrials implements Serializable {
    public List<Tender> tenderings;
    public int totalPage;
    public int curPage;

    public static class Tender implements Serializable {
        public String title;
        public String pretrial_id;
        public boolean is_selected;
    }
}
