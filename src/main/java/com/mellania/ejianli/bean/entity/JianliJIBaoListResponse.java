package com.mellania.ejianli.bean.entity;

import java.util.List;

/**
 * One page of reports. Times stay as received strings, and status and type each carry a display
 * name beside the code.
 */
public class JianliJIBaoListResponse {

    public int curPage;
    public int pageSize;
    public int totalPage;
    public int totalRecorder;
    public List<ReportsBean> reports;

    public static class ReportsBean {

        public String insertTime;
        public String finishTime;
        public String insertUser;
        public String title;
        public int type;
        public String typeName;
        public int status;
        public String statusName;
        public String supervisionUrgentReportId;
        public String syncStatus;
    }
}
