package com.mellania.ejianli.bean.entity;

public class SyncReportCQJWCountResponse {

    /**
     * reportSyncCount : {"totalCount":3,"syncCount":1,"unsyncCount":2}
     * isSyncing : 0
     */

    public ReportSyncCount reportSyncCount;
    public int isSyncing;

    /**
     * This is a non-static inner class, so creating one needs an enclosing
     * SyncReportCQJWCountResponse. In the sample, 1 synced plus 2 unsynced gives 3 total.
     */
    public class ReportSyncCount {
        /**
         * totalCount : 3
         * syncCount : 1
         * unsyncCount : 2
         */

        public int totalCount;
        public int syncCount;
        public int unsyncCount;
    }

}
