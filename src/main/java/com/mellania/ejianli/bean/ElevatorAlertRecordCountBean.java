package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * PackageName 记录预警次数的 实体类
 */
public class ElevatorAlertRecordCountBean implements Serializable {

    /**
     * statisticResult : [{"is_warning":"1","collect_time":"2018-07-18"}]
     */

    public List<StatisticResultBean> statisticResult;

    /**
     * collect_time is a date string such as 2018-07-18, and is_warning is text such as "1".
     */
    public static class StatisticResultBean implements Serializable{
        /**
         * is_warning : 1
         * collect_time : 2018-07-18
         */

        public String is_warning;
        public String collect_time;
    }
}
