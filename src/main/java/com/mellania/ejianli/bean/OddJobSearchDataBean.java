package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class OddJobSearchDataBean implements Serializable {
    public int totalRecorder;
    public int curPage;
    public int totalPage;
    public List<OddJobSearchStatisticsBean> statisticsList;
    /**
     * Non-static inner class, so it needs an enclosing instance. The start and end times are
     * Strings, as is workeTime.
     */
    public class OddJobSearchStatisticsBean implements Serializable{
        public String name;
        public String typeName;
        public String startTime;
        public String endTime;
        public String workeTime;
    }
}
