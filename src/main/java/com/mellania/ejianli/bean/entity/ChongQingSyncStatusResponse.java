/*
 * Holds isSyncing as an int plus success and non-success counts; all three read 0 when absent.
 */
package com.mellania.ejianli.bean.entity;

import java.io.Serializable;

public class ChongQingSyncStatusResponse implements Serializable {
    public int isSyncing;
    public StatsBean stats;

    public static class StatsBean implements Serializable {
        public int sync_not_success;
        public int sync_success;
    }
}
