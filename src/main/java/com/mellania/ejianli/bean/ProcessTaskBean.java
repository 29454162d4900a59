package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a totalRecorder count and two lists, tasks and notices, whose entries share the project,
 * floor, process_type and p4_name fields.
 */
public class ProcessTaskBean implements Serializable {
    public int totalRecorder;
    public List<TaskBean> tasks;
    public List<NoticeBean> notices;

    public static class TaskBean implements Serializable {
        public String project_name;
        public String floor_name;
        public String process_type;
        public String p4_name;
        public String jl_name;
        public String jl_time;
    }

    /**
     * NoticeBean mirrors TaskBean but carries the sg name and time where TaskBean carries the jl
     * ones.
     */
    public static class NoticeBean implements Serializable {
        public String project_name;
        public String floor_name;
        public String process_type;
        public String p4_name;
        public String sg_name;
        public String sg_time;
    }
}
