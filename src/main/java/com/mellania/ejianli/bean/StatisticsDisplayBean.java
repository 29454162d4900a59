package com.mellania.ejianli.bean;

import java.io.Serializable;

public class StatisticsDisplayBean implements Serializable {

    public StatisticBean statisticsDisplay;

    public static class StatisticBean implements Serializable {

        /**
         * Money amounts are held as strings. Convert them, for example with BigDecimal, before
         * adding or comparing.
         */
        public String had_pay_money;
        public String contract_total_price;
        public String pay_money;
        public String not_pay_money;
        public String authorization;
        public String confirmation_money;
        public String confirmation_bqq_money;
        public String end_time;
    }
}
