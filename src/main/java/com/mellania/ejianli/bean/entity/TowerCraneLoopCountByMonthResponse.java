package com.mellania.ejianli.bean.entity;

import java.util.List;

public class TowerCraneLoopCountByMonthResponse {


    public List<LoopCountListBean> loopCountList;

    public static class LoopCountListBean {
        /**
         * date : 1539964800
         * loop_count : 0
         */

        public String date;
        public int loop_count;
    }
}
