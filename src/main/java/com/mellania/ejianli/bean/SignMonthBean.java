package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class SignMonthBean implements Serializable {

    public List<DayBean> days;
    public List<SignBean> signins;

    public static class SignBean implements Serializable {

        public String year;
        public String month;
        public String day;
        public String last_location_status;// 最新一次位置状态
        public String signin_id;
    }

    public static class DayBean implements Serializable {
        public String day;
        /**
         * Count comes as a String, so parse it before summing or comparing days.
         */
        public String count; // 次数
    }
}
