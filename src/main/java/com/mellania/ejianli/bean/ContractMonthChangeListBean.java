package com.mellania.ejianli.bean;

import java.util.List;

public class ContractMonthChangeListBean {

    /**
     * The total is kept as a string, as received; it is not summed here from valuationList.
     */
    public String totalAmount;
    public List<ValuationBean> valuationList;

    public static class ValuationBean {
        public String valuation_id;
        public String valuation_name;
        public String confirmation_bqq_money;
        public String confirm_time;

    }
}
