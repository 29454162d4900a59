package com.mellania.ejianli.bean.entity;

import java.util.List;

public class JianliJibaoMsgNumResponse {

    public List<StatusCountsBean> statusCounts;

    /**
     * status and count are Strings here, so parse count before any arithmetic.
     */
    public static class StatusCountsBean {

        public String status;
        public String statusName;
        public String count;
    }
}
