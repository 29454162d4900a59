package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @des：塔吊循环次数
 * @fileName:TowerLoopCountBean.java
 */

public class TowerLoopCountBean implements Serializable {

    /**
     * Two independent lists; each row carries its own day_time.
     */
    public List<LoopBean> loopList;
    public List<WarningCountBean> warningCountList;

    public static class LoopBean implements Serializable{
        public String day_time;
        public String loop_id;
        /**
         * max_load and loading_timestamp are strings; parse them before arithmetic.
         */
        public String max_load;
        public String loading_timestamp;
    }

    public static class WarningCountBean implements Serializable{
        public String day_time;
        public String illegal_count;
    }
}
