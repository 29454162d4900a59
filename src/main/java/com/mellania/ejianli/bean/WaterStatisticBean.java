package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用途：智慧水务查询某天所有表
 */

public class WaterStatisticBean implements Serializable {
    public List<StatisticBean> statistic;

    /**
     * Per meter only location, meter number and current reading are carried; the reading is text.
     */
    public static class StatisticBean implements Serializable{
        public String location;
        public String machine_nu;
        public String water_consuption;// 当前读数
    }
}
