package com.mellania.ejianli.bean.entity;

public class JiliRiZhiSyncInfoResponse {
    public LogSyncCount logSyncCount;
    public int isSyncing;
    /**
     * Non-static inner class, so creating one in code needs an enclosing response instance.
     */
    public class LogSyncCount{
        public int syncCount;
        public int unsyncCount;
        public int totalCount;

    }
}
