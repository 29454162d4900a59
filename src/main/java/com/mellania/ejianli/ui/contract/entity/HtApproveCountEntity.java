package com.mellania.ejianli.ui.contract.entity;

/**
 * 合同审批的统计实体  各种总数的统计
 */
public class HtApproveCountEntity {


    /**
     * msg : {"finish_count":0,"total_count":6,"backlog_count":4,"send_count":2,"audit_count":0}
     * errcode : 0
     */

    public MsgBean msg;
    public int errcode;

    /**
     * Totals for the approval lists. A key missing from the response leaves its count at 0.
     */
    public static class MsgBean {
        /**
         * finish_count : 0
         * total_count : 6
         * backlog_count : 4
         * send_count : 2
         * audit_count : 0
         */

        public int finish_count;
        public int total_count;
        public int backlog_count;
        public int send_count;
        public int audit_count;
    }
}
