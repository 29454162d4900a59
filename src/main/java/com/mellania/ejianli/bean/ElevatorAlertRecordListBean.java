package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ElevatorAlertRecordListBean implements Serializable {

    /**
     * Paging counters are int and read 0 when absent.
     */
    public int curPage;
    public int totalPage;
    public int totalRecorder;
    public List<RecordBean> recordList;

    /**
     * Inner class, so each record needs an enclosing list bean.
     */
    public class RecordBean implements Serializable{
        public String device_sn;
        public String warning_origin_des;
        public String is_warning;
        public String insert_time;
        public String collect_time;
        public String record_id;
    }
}
