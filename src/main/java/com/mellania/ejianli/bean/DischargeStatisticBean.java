package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * PackageName:com.mellania.ejianli.bean
 * Description:排放统计实体类
 */
public class DischargeStatisticBean implements Serializable {

    public List<ProcessBean> process;

    /**
     * count and not_count are strings. Parse them before summing or charting.
     */
    public static class ProcessBean implements Serializable{
        public String count;
        public String machine_number;
        public String not_count;
        public String location;
    }
}
