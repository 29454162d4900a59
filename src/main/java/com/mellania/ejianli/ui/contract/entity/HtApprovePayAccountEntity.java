package com.mellania.ejianli.ui.contract.entity;

/**
 * 合同审批 根据合同id 获取收款账户信息
 */
public class HtApprovePayAccountEntity {

    public MsgBean msg;
    /**
     * unixTimestamp is parsed as a double here, while the other responses keep it as a String.
     */
    public double unixTimestamp;
    public int errcode;
    public boolean success;
    public String errorMsg;

    /**
     * payType is the code, and payTypeName is the matching text ready for display.
     */
    public static class MsgBean {
        public int payType;

        public PayAccountInfoBean payAccountInfo;
        public String payTypeName;

        public static class PayAccountInfoBean {
            public int contract_id;
            public String pay_acceptor;
            public int approve_account_id;
            public String bank_account;
            public String opening_account;
        }
    }
}
