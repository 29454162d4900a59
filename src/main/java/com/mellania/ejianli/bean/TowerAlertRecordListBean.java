package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @des：报警记录详情
 * @fileName:TowerAlertRecordListBean.java
 */

public class TowerAlertRecordListBean implements Serializable {

    /**
     * Paging fields for warningList.
     */
    public int curPage;
    public int totalPage;
    public int totalRecorder;
    public List<WarningBean> warningList;

    /**
     * Non-static inner class; each WarningBean refers to its enclosing page.
     */
    public class WarningBean implements Serializable{
        public String smart_device_time_id;
        public String smart_device_id;
        public String collect_time;
        public String device_sn;
        public String warning_des;
    }

}
