package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class TopCodeResult implements Serializable {


    /**
     * Unlike TopCodeTwoResult, stats is not pre-created, so it is null until filled.
     */
    public StatsBean stats;

    public static class StatsBean implements Serializable {
        public int confirmedTaskCount = 0;
    }

    public List<Code> topCodes;


    public class Code implements Serializable {
        public String project_cur_code_id;
        public String building_type;
        public String unit_id;
        public String code_tree_id;
        public String project_id;
        public String end_time;
        public String start_time;
        public String name;
        public int init_floor, is_hide; //0 表示不是隐藏，1 表示是隐藏
        /**
         * Per-code count, separate from stats.confirmedTaskCount.
         */
        public int confirmedTaskCount = 0;
        public int status;//0：进行中，1：已通过，2:未通过

    }
}
