package com.mellania.ejianli.bean.entity;

//获取安全监管同步状态
public class SecurityControlSyncStatusEntity {

    /**
     * max_sync_number_once : 200
     * stats : {"module_id":8,"module_name":"安全监管","total":24,"unsync":4,"syncing":1,"sync_success":18,"sync_fail":21,"sync_not_success":22}
     * isSyncing : 0
     */
    public int max_sync_number_once;
    public StatsBean stats;
    public int isSyncing;
    /**
     * max_sync_number_once and maxSyncNumberOnce are separate fields, so a value set in one is
     * never seen through the other.
     */
    public int maxSyncNumberOnce;

    /**
     * Each count is its own field; nothing here makes them add up to total.
     */
    public static class StatsBean {
        /**
         * module_id : 8
         * module_name : 安全监管
         * total : 24
         * unsync : 4
         * syncing : 1
         * sync_success : 18
         * sync_fail : 21
         * sync_not_success : 22
         */

        public int module_id;
        public String module_name;
        public int total;
        public int unsync;
        public int syncing;
        public int sync_success;
        public int sync_fail;
        public int sync_not_success;

    }
}
