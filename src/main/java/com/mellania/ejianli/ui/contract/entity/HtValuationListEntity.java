/*
 * Data holder for a paged valuation list: a total count, current and total page held as strings,
 * and each valuation's id, name and insert time.
 */
package com.mellania.ejianli.ui.contract.entity;

import java.io.Serializable;
import java.util.List;

public class HtValuationListEntity implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public int totalRecorder;
        public String curPage;
        public String totalPage;
        public List<ValuationListBean> valuationList;

        public static class ValuationListBean implements Serializable {
            public String valuation_id;
            public String valuation_name;
            public String insert_time;
        }
    }
}
