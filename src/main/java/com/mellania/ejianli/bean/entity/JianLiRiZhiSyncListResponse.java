/*
 * Holds one page of log entries plus totalRecorder, the overall count; each entry has an id, unit
 * name, update time, int status and failure cause.
 */
package com.mellania.ejianli.bean.entity;

import java.io.Serializable;
import java.util.List;

public class JianLiRiZhiSyncListResponse implements Serializable {
    public int totalRecorder;
    public List<LogSyncListBean> logSyncList;

    public static class LogSyncListBean implements Serializable {
        public String unit_name;
        public String update_time;
        public String fail_cause;
        public String user_log_id;
        public int status;
        /**
         * Starts false in every new entry.
         */
        public boolean selected;
    }
}
