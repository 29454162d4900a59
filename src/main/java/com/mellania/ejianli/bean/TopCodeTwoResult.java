package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class TopCodeTwoResult implements Serializable {

    public List<Code> codes;
    /**
     * Pre-created, so reading stats gives a zero count before filling.
     */
    public StatsBean stats = new StatsBean();

    public static class StatsBean implements Serializable {
        public int confirmedTaskCount = 0;
    }

    /**
     * Non-static inner class; each Code refers to its enclosing result.
     */
    public class Code implements Serializable {
        public String project_cur_code_id;
        public String building_type;
        public String unit_id;
        public String code_tree_id;
        public String project_id;
        public String end_time;
        public String start_time;
        public String name;
        /**
         * The only field not in TopCodeResult.Code.
         */
        public String floor_or_area;
        public int init_floor, is_hide; //0 表示不是隐藏，1 表示是隐藏
        public int confirmedTaskCount = 0;
        public int status;//0：进行中，1：已通过，2:未通过

    }
}
