/*
 * A serializable page of records: msg carries the page position and totals plus a list of entries
 * with an id, an int status, a name and sn.
 */
package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity;

import java.io.Serializable;
import java.util.List;

public class GetDisclosuresEntity implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        /**
         * curPage and totalPage are text while totalRecorder is an int, so callers must parse the
         * first two before doing arithmetic.
         */
        public String curPage;
        public String totalPage;
        public int totalRecorder;
        public List<DisclosuresBean> disclosures;

        public static class DisclosuresBean implements Serializable {
            public String safety_disclosure_id;
            public int accpet_sign_status;
            public String item_name;
            public String sn;
        }
    }
}
