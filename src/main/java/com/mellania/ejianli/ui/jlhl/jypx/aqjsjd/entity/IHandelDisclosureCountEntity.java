package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity;

/**
 * 统计待操作的个数
 */

public class IHandelDisclosureCountEntity {
    /**
     * Counts of disclosures waiting for action. Each condition value is a String, so parse it
     * before doing arithmetic.
     */
    public double unixTimestamp;
    public int errcode;
    public MsgBean msg;

    public static class MsgBean {

        public String condition1;
        public String condition11;
        public String condition21;
        public String condition31;
    }
}
