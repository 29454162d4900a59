/*
 * Holds one page of warnings plus totalRecorder, the overall count; each warning has start, end
 * and insert times, a mime value and its id, all as strings.
 */
package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

public class AlertFileListBean implements Serializable {
    public int totalRecorder;
    public List<WarningBean> warning;

    public static class WarningBean implements Serializable {
        public String start_time;
        public String end_time;
        public String insert_time;
        public String mime;
        public String patrol_statistics_warning_id;
    }
}
