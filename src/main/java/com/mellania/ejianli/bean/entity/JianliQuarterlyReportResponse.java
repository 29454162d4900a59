package com.mellania.ejianli.bean.entity;

import java.util.List;

public class JianliQuarterlyReportResponse {

    public List<Reports> reports;  //季度报表

    public static class Reports {
        public String curUser;
        public String curUserName;
        public int status;//状态
        public int year;//年份
        /**
         * Stored as received; nothing here limits quarter or year to a range.
         */
        public int quarter;
        public String insertUser;
        public String supervisionQuarterReportId;
    }
}
