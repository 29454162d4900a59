/*
 * Wraps a nested MsgBean that carries a page count and a list of Competitives; the getters return
 * the stored references, so callers share one list instance.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class BidInfo implements Serializable {
    public MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        public int totalPage;
        public List<Competitives> competitives;

        public int getTotalPage() {
            return totalPage;
        }

        public List<Competitives> getCompetitives() {
            return competitives;
        }
    }
}
