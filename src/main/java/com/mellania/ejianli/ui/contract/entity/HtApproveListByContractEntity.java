package com.mellania.ejianli.ui.contract.entity;

import java.util.List;

/**
 * One page of the approvals for a single contract, plus the contract's total paid amount.
 */
public class HtApproveListByContractEntity {

    public int errcode;
    public MsgBean msg;

    public static class MsgBean {
        /**
         * totalPage : 1
         * curPage : 1
         * approveLists : [{"reason":"啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊","pay_money":"5000.00",
         * "pay_type":"1","approve_id":621,"approve_time":"1546939334000","contract_name":"aaaaaaaaaaaaaaaaa"}]
         * totalRecorder : 1
         * totalPay : "5,000.00"
         */
        public String contract_insert_unit_id;
        public String contract_insert_user_id;
        public int totalPage;
        public int curPage;
        /**
         * totalPay arrives already formatted with thousands separators, e.g. "5,000.00", so remove
         * the commas before parsing it as a number.
         */
        public String totalPay;
        public int totalRecorder;
        public List<ApproveListsBean> approveLists;

        public static class ApproveListsBean {
            /**
             * reason : 啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊
             * pay_money : 5000.00
             * pay_type : 1
             * approve_id : 621
             * approve_time : 1546939334000
             * contract_name : aaaaaaaaaaaaaaaaa
             */

            public String reason;
            public String pay_money;
            public String pay_type;
            public int approve_id;
            /**
             * A millisecond timestamp kept as text, as in the sample "1546939334000".
             */
            public String approve_time;
            public String contract_name;
        }
    }
}
