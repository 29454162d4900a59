/*
 * Data holder for one memo's details: name, number, time, summary and its attached files in mimes.
 */
package com.mellania.ejianli.ui.contract.entity;

import java.io.Serializable;
import java.util.List;

public class HtDynamicMemoDetailsEntity implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public String memo_name;
        public String memo_number;
        public String memo_time;
        public String summary;
        public List<MimesBean> mimes;

        /**
         * Attachment entry; type is an int code whose values are not defined in this class.
         */
        public static class MimesBean implements Serializable {
            public String mime;
            public String mime_id;
            public int type;
            public String name;
        }
    }
}
