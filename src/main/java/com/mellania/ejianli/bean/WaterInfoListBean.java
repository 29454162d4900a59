package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用途：智慧水务查询某一表某天数据的列表
 */

public class WaterInfoListBean implements Serializable {
    /**
     * All three lists share ConsumptionBean. Each stays null until assigned, so test for null
     * before iterating.
     */
    public List<ConsumptionBean> todayConsumption;
    public List<ConsumptionBean> yesterdayConsumption;
    public List<ConsumptionBean> statistic;

    public static class ConsumptionBean implements Serializable{
        public String collect_time;
        /**
         * The reading is text; parse it before summing or comparing.
         */
        public String water_consuption;// 当前读数
        public String collect_time_format;// 格式化时间

        public String year_month;// 月份（查询月份）
    }
}
