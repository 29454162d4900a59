/*
 * Data holder for one reward's details: name, number, type name, time, summary and attached files.
 */
package com.mellania.ejianli.ui.contract.entity;

import java.io.Serializable;
import java.util.List;

public class HtDynamicRewardDetailsEntity implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public String reward_name;
        public String reward_number;
        public String reward_type_name;
        public String reward_time;
        public String summary;
        public List<MimesBean> mimes;

        /**
         * Attachment entry with the same four fields as the other detail entities, declared as its
         * own nested type.
         */
        public static class MimesBean implements Serializable {
            public String mime;
            public String mime_id;
            public int type;
            public String name;
        }
    }
}
