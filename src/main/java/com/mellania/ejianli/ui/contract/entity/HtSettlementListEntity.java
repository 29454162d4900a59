/*
 * Data holder for a paged settlement list: a total count, current and total page held as strings,
 * and each settlement's id, applied amount and apply time.
 */
package com.mellania.ejianli.ui.contract.entity;

import java.io.Serializable;
import java.util.List;

public class HtSettlementListEntity implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public int totalRecorder;
        public String curPage;
        public String totalPage;
        public List<SettlementListBean> settlementList;

        public static class SettlementListBean implements Serializable {
            public String settlement_id;
            public String apply_money;
            public String apply_time;
        }
    }
}
