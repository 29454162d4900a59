package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class PMBean implements Serializable{

    public List<RecordBean> records;
    public List<TaskBean> tasks;

    /**
     * Static nested classes, so no PMBean instance is needed to create one.
     */
    public static class TaskBean implements Serializable{
        public String smart_environment_task_id;
        public String task_type;   /*任务类型*/
        public String status;
        public String value;
        public String remark;
    }

    public static class RecordBean implements Serializable{
        /**
         * is_task and both value fields are Strings, so flags and readings compare as text until
         * parsed.
         */
        public String is_task;
        public String record_time;
        public String value;
    }
}
