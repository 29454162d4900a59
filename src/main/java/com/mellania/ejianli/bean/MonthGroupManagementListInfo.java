package com.mellania.ejianli.bean;

import java.util.List;

public class MonthGroupManagementListInfo {

    /**
     * The capitalised field is the one read and written by getMonthlyAuths and setMonthlyAuths.
     */
    public List<MonthlyAuthsBean> MonthlyAuths;

    public List<MonthlyAuthsBean> getMonthlyAuths() {
        return MonthlyAuths;
    }

    public void setMonthlyAuths(List<MonthlyAuthsBean> MonthlyAuths) {
        this.MonthlyAuths = MonthlyAuths;
    }

    public static class MonthlyAuthsBean {
        /**
         * Stays 0 when the id was never set.
         */
        public int monthly_price_auth_id;
        public String name;

        public int getMonthly_price_auth_id() {
            return monthly_price_auth_id;
        }

        public void setMonthly_price_auth_id(int monthly_price_auth_id) {
            this.monthly_price_auth_id = monthly_price_auth_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
