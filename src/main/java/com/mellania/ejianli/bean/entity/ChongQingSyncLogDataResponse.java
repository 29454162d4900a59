/*
 * Holds a count and a list of report sync entries, each with an int status, a fail_cause string
 * and a selected flag that defaults to false.
 */
package com.mellania.ejianli.bean.entity;

import java.io.Serializable;
import java.util.List;

public class ChongQingSyncLogDataResponse implements Serializable {
    public int totalRecorder;
    public List<ReportSyncListBean> reportSyncList;

    public static class ReportSyncListBean implements Serializable {
        public String fail_cause;
        public String unit_name;
        public String insert_time;
        public String report_id;
        public int status;
        public boolean selected;
    }
}
