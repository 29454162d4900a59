package com.mellania.ejianli.bean;

import java.util.List;

public class MonthPriceResponseEntity {

    public int authorization;
    public String estimated_amount;
    public String settlement_amount;
    /**
     * end_time is an int, while the amounts are strings.
     */
    public int end_time;
    public List<StatisticsResultBean> statisticsResult;

    public static class StatisticsResultBean {

        public String settlement_amount;
        public int type;
        public String declare_amount;
    }
}
