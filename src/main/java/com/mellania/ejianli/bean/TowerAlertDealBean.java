/*
 * Holds a total count and a list of PreWarningBean entries, each carrying status, warning_id and
 * update_time as strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class TowerAlertDealBean implements Serializable {
    public int totalRecorder;
    public List<PreWarningBean> preWarningList;

    public static class PreWarningBean implements Serializable {
        public String status;
        public String warning_id;
        public String update_time;
    }
}
