/*
 * Data holder for a paged warranty list: a total count, current and total page held as strings,
 * and per warranty its id, name, paid amount, pay time and proportion.
 */
package com.mellania.ejianli.ui.contract.entity;

import java.io.Serializable;
import java.util.List;

public class HtWarrantyListEntity implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public int totalRecorder;
        public String curPage;
        public String totalPage;
        public List<WarrantyListBean> warrantyList;

        public static class WarrantyListBean implements Serializable {
            public String warranty_id;
            public String warranty_name;
            public String pay_money;
            public String pay_time;
            public String pay_proportion;
        }
    }
}
