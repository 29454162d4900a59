/*
 * Wraps a message holding an int totalPage and a list of FindO2OInfoCompetitives entries; getMsg
 * leads to the message, whose getters return both fields as stored.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class FindO2OInfo implements Serializable {
    public MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        public int totalPage;
        public List<FindO2OInfoCompetitives> competitives;

        public int getTotalPage() {
            return totalPage;
        }

        public List<FindO2OInfoCompetitives> getCompetitives() {
            return competitives;
        }
    }
}
