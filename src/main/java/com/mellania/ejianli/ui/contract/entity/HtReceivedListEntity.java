/*
 * Data holder for a paged list of received contracts with number, name, item name, confirm time
 * and ids.
 */
package com.mellania.ejianli.ui.contract.entity;

import java.io.Serializable;
import java.util.List;

public class HtReceivedListEntity implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public String curPage;
        public String totalPage;
        public int totalRecorder;
        public List<ContractListsBean> contractLists;

        public static class ContractListsBean implements Serializable {
            public String contract_number;
            public String contract_name;
            public String item_name;
            public String confirm_time;
            public String contract_id;
            /**
             * base_info_id is an int while contract_id is a string, so the two ids are handled
             * differently.
             */
            public int base_info_id;
        }
    }
}
