package com.mellania.ejianli.bean.entity;

public class SmEarlyWarningResponse {


    /**
     * setting : {"setting_id":1623,"status":20,"earlyWarningStatus":1,"earlyWarningDay":20}
     */

    public SettingBean setting;

    public static class SettingBean {
        /**
         * setting_id : 1623
         * status : 20
         * earlyWarningStatus : 1
         * earlyWarningDay : 20
         */

        public int setting_id;
        public int status;
        public int earlyWarningStatus;
        /**
         * Plain ints that are 0 if never set. The sample pairs earlyWarningStatus 1 with
         * earlyWarningDay 20.
         */
        public int earlyWarningDay;

    }
}
