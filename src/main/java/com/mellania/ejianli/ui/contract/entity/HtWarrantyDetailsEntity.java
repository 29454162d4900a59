/*
 * Data holder for one warranty: name, period, summary, paid amount, time and proportion, sub
 * warranty money, cost and attached files.
 */
package com.mellania.ejianli.ui.contract.entity;

import java.io.Serializable;
import java.util.List;

public class HtWarrantyDetailsEntity implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public String summary;
        public String warranty_name;
        public String warranty_period;
        public String pay_money;
        public String pay_time;
        public String pay_proportion;
        public String sub_warranty_money;
        public String cost;
        /**
         * Attachment entries; type is an int code not defined in this class.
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
