package com.mellania.ejianli.ui.jlhl.aqgl.entity;

import java.util.List;

/**
 * Report list response with public fields only. It does not implement Serializable, so it cannot
 * be passed anywhere a Serializable value is required.
 */
public class SccReportV2Bean {

    public int errcode;
    public MsgBean msg;
    public int unixTimestamp;
    public boolean success;

    public static class MsgBean {
        public List<ReportListBean> reportList;

        public static class ReportListBean {

            public int id;
            public int task_id;
            public int unit_id;
            public int type;
            public int insert_time;
            public String mime;
            public String name;
            public String number;
            public String unit_name;
            public int question_id;
            public int form_type;
            public String code;
        }
    }
}
