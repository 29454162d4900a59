package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * PackageName:com.mellania.ejianli.bean
 * Description:电梯统计实体类
 */
public class ElevatorStatisticBean implements Serializable {

    public List<ReportResultBean> reportResult;

    /**
     * Each warning count is a separate string field. Parse them before summing or charting.
     */
    public static class ReportResultBean implements Serializable{
        public String device_remark;
        public String idcard_warning_count;
        public String speed_warning_count;
        public String people_warning_count;
        public String device_sn;
        public String high_warning_count;
        public String load_warning_count;
        public String incline_warning_count;
    }
}
