package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class AppointmentTaskBean implements Serializable {

    /**
     * Page counters are ints, so an unset value reads 0 rather than null.
     */
    public int curPage;
    public int totalPage;
    public List<AppointmentBean> appointments;
    public int totalRecorder;

    public static class AppointmentBean implements Serializable{
        public String user_name;
        public String resource_id;
        public String insert_user_id;
        public String status;
        public String node_name;
        public String appointment_time;
        public String report_inspect_task_id;
        public String module;
    }
}
