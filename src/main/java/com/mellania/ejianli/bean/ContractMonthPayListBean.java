package com.mellania.ejianli.bean;

import java.util.List;

/**
 * Not Serializable, unlike most beans here. Amounts and dates stay strings.
 */
public class ContractMonthPayListBean {
    public String totalAmount;
    public List<MonthPayBean> approveLists;

    public static class MonthPayBean {

        /**
         * The last and next approver are each held as an id and name pair.
         */
        public String next_approve_user_name;
        public String approve_id;
        public String pay_date;
        public String pay_money;
        public String approve_status;
        public String pay_method_name;
        public String reason;
        public String last_approve_user_name;
        public String next_approve_user_id;
        public String last_approve_user_id;
        public String approve_user_id;
    }
}
