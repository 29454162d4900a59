package com.mellania.ejianli.ui.contract.entity;

import java.util.List;

/**
 * Paged contract list. Unlike the sibling entities, it keeps private fields behind accessors.
 */
public class HtBaseInfoListEntity {

    /**
     * msg : {"totalPage":1,"curPage":1,"contractLists":[{"item_name":"","contract_name":"合同9002","serial":"BBBBBBBBBBNNNNN","pay_condition":"1.2.3.4.5.5.5.7.7.7.","base_info_id":4,"confirm_time":"1554731401000","contract_number":"hetonghao17","contract_id":39}],"totalRecorder":1}
     * errcode : 0
     */

    private int errcode;
    private MsgBean msg;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    /**
     * totalPage and curPage stay 0 when absent, so a paging check like curPage < totalPage is
     * false on an empty reply.
     */
    public static class MsgBean {
        /**
         * totalPage : 1
         * curPage : 1
         * contractLists : [{"item_name":"","contract_name":"合同9002","serial":"BBBBBBBBBBNNNNN","pay_condition":"1.2.3.4.5.5.5.7.7.7.","base_info_id":4,"confirm_time":"1554731401000","contract_number":"hetonghao17","contract_id":39}]
         * totalRecorder : 1
         */

        private int totalPage;
        private int curPage;
        private int totalRecorder;
        private List<ContractListsBean> contractLists;

        public int getTotalRecorder() {
            return totalRecorder;
        }

        public void setTotalRecorder(int totalRecorder) {
            this.totalRecorder = totalRecorder;
        }

        public int getCurPage() {
            return curPage;
        }

        public void setCurPage(int curPage) {
            this.curPage = curPage;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public List<ContractListsBean> getContractLists() {
            return contractLists;
        }

        public void setContractLists(List<ContractListsBean> contractLists) {
            this.contractLists = contractLists;
        }

        /**
         * One contract row. Gson fills the private fields by reflection, so accessors are not
         * needed for parsing.
         */
        public static class ContractListsBean {
            /**
             * item_name :
             * contract_name : 合同9002
             * serial : BBBBBBBBBBNNNNN
             * pay_condition : 1.2.3.4.5.5.5.7.7.7.
             * base_info_id : 4
             * confirm_time : 1554731401000
             * contract_number : hetonghao17
             * contract_id : 39
             */

            private String item_name;
            private String contract_name;
            private String pay_condition;
            private String contract_number;
            private int contract_id;
            private String serial;
            private int base_info_id;
            /**
             * Public with no accessor, unlike its private neighbors.
             */
            public String insert_unit_id;
            /**
             * Defaults to "" so a missing amount displays as empty text instead of "null".
             */
            public String total_approve_money = "";
            /**
             * Has only a getter and is set only by Gson. It holds a millisecond timestamp as text,
             * e.g. "1554731401000".
             */
            private String confirm_time;
            //合同总金额
            public String contract_total_price = "";

            public String getContract_name() {
                return contract_name;
            }

            public void setContract_name(String contract_name) {
                this.contract_name = contract_name;
            }

            public String getPay_condition() {
                return pay_condition;
            }

            public void setPay_condition(String pay_condition) {
                this.pay_condition = pay_condition;
            }

            public String getItem_name() {
                return item_name;
            }

            public void setItem_name(String item_name) {
                this.item_name = item_name;
            }

            public String getContract_number() {
                return contract_number;
            }

            public void setContract_number(String contract_number) {
                this.contract_number = contract_number;
            }

            public int getContract_id() {
                return contract_id;
            }

            public void setContract_id(int contract_id) {
                this.contract_id = contract_id;
            }

            public String getSerial() {
                return serial;
            }

            public void setSerial(String serial) {
                this.serial = serial;
            }

            public String getConfirm_time() {
                return confirm_time;
            }

            public int getBase_info_id() {
                return base_info_id;
            }

            public void setBase_info_id(int base_info_id) {
                this.base_info_id = base_info_id;
            }
        }
    }
}
