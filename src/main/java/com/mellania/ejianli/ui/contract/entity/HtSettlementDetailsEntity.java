/*
 * Data holder for one settlement: applied, confirmed and paid amounts with their times, supplement
 * and event summaries, and attached files.
 */
package com.mellania.ejianli.ui.contract.entity;

import java.io.Serializable;
import java.util.List;

public class HtSettlementDetailsEntity implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public String apply_money;
        public String apply_time;
        public String supplement_apply_time;
        public String supplement_summary;
        public String event_summary;
        public String confirm_time;
        public String confirm_money;
        public String pay_time;
        public String pay_money;
        /**
         * Every amount and time here is a string; parse them before comparing or adding.
         */
        public List<MimesBean> mimes;

        public static class MimesBean implements Serializable {
            public String mime;
            public String mime_id;
            public int type;
            public String name;
        }
    }
}
