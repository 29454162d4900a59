/*
 * Data holder for one valuation, nested one level deeper than the other detail entities: the
 * fields sit in msg.valuationDetails, not in msg.
 */
package com.mellania.ejianli.ui.contract.entity;

import java.io.Serializable;
import java.util.List;

public class HtValuationDetailsEntity implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public ValuationDetailsBean valuationDetails;

        public static class ValuationDetailsBean implements Serializable {
            public String valuation_name;
            public String valuation_period_pre;
            public String valuation_period_suf;
            public String apply_money;
            public String apply_bqq_money;
            public String confirmation_money;
            public String confirmation_bqq_money;
            /**
             * The proportion and all money fields are strings, so any calculation needs parsing
             * first.
             */
            public String payable_proportion;
            public String payable_money;
            public String confirm_time;
            public String unvaluation_pay_note;
            /**
             * Attachments belong to valuationDetails, so they are read through
             * msg.valuationDetails.mimes.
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
}
