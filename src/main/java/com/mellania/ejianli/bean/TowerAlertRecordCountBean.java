package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @des：报警记录日期列表
 * @fileName:TowerAlertRecordCountBean.java
 */

public class TowerAlertRecordCountBean implements Serializable {

    public List<CollectTimeBean> collectTimeList;

    public static class CollectTimeBean implements Serializable{
        /**
         * Kept as the raw string; parse it before comparing as time.
         */
        public String collect_time;
    }

}
