package com.mellania.ejianli.bean.entity;

public class JinaLiJiBaoSysnSattusResonse {
    public int isSyncing;
    public int maxSyncNumberOnce;
    public StatsBean stats;

    /**
     * Counters are independent ints; nothing here keeps total equal to the sum of the others.
     */
    public static class StatsBean {
        public int module_id;
        public String module_name;
        public int total;
        public int unsync;
        public int syncing ;
        public int sync_success;
        public int sync_not_success;
        public int sync_fail;
    }
}
