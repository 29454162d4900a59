package com.mellania.ejianli.ui.signaturechongqing.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Seals bound to the current user. Every field arrives as a String, including errcode, status and
 * the timestamps.
 */
public class UserSealsBean implements Serializable {
    public String errcode;
    public MsgBean msg;
    public String unixTimestamp;

    public static class MsgBean implements Serializable {
        public List<SealsBean> seals;

        public static class SealsBean implements Serializable {
            public String ca_seal_id;
            public String chongqing_zysd_unit_seal_id;
            public String chongqing_zysd_unit_seal_user_id;
            public String fileName;
            public String insert_time;
            public String is_del;
            public String project_group_id;
            public String remarks;
            public String seal_id;
            public String seal_mime;
            public String seal_name;
            public String status;
            public String unit_id;
            public String user_id;
            /**
             * Selection flag used by GetSignatureFragtment's adapter. It starts false, and rows
             * from a new reply always arrive unchecked.
             */
            public boolean checked = false;

        }
    }
}
