package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @des：塔吊报警统计
 * @fileName:TowerStatisticBean.java
 */

public class TowerStatisticBean implements Serializable {

    public List<ReportResultBean> report;

    /**
     * One row per device, identified by device_sn and smart_device_id.
     */
    public static class ReportResultBean implements Serializable {

        public String device_sn;
        /**
         * Each count is a String that may be null; parse before summing. The twenty prefixes match
         * the int counters in TowerCraneAlarmTypeResposneBean.MsgBean.CountBean.
         */
        public String qxxz_count;
        public String fdhzqxw_count;
        public String gsqxw_count;
        public String gsyxw_count;
        public String gshxw_count;
        public String zzxz_count;
        public String pzxxw_count;
        public String fdhzhxw_count;
        public String gsxxw_count;
        public String pzzxw_count;
        public String fdhzzxw_count;
        public String pzsxw_count;
        public String gszxw_count;
        public String pzqxw_count;
        public String fsxz_count;
        public String fdhzyxw_count;
        public String pzyxw_count;
        public String gdxw_count;
        public String gssxw_count;
        public String smart_device_id;
        public String pzhxw_count;
    }
}
