package com.mellania.ejianli.bean.entity;

public class SyncNotifystruceStatucResponseEntity {

    /**
     * isSyncing : 0
     * stats : {"module_id":6,"module_name":"设计文件","total":122.0,"unsync":94.0,"syncing":0.0,"sync_success":28.0,"sync_fail":0.0,"sync_not_success":null}
     * maxSyncNumberOnce : 1
     */

    public Integer isSyncing;
    public StatsBean stats;
    public Integer maxSyncNumberOnce;

    public static class StatsBean {
        /**
         * module_id : 6
         * module_name : 设计文件
         * total : 122.0
         * unsync : 94.0
         * syncing : 0.0
         * sync_success : 28.0
         * sync_fail : 0.0
         * sync_not_success : null
         */

        public Integer module_id;
        public String module_name;
        public Integer total;
        public Integer unsync;
        public Integer syncing;
        public Integer sync_success;
        public Integer sync_fail;
        public Integer sync_not_success;

    }
}
