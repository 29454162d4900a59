package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MarkTasks implements Serializable{

    public List<MarkTask> markTasks;


    /**
     * MarkTask and TaskUser are non-static inner classes, so each keeps a reference to its
     * enclosing instance, and Java serialization writes that instance too.
     */
    public class MarkTask implements Serializable{
        public String task_status;
        public String spot_num;
        public String name;

        public String deviate_right;

        public String deviate_left;

        public String design_value;

        public String actual_measure_task_id;

        public String assign_comment;

        /**
         * Deviation, design and formula values are strings; parse them before comparing.
         */
        public String formula;
        public String unit;
        public String area_num;
        public String assigner;

        /**
         * 用于展示使用
         */
        public boolean isSelect;
        /**
         * 任务人员列表
         */
        public List<TaskUser> taskUsers;


        public class TaskUser implements Serializable{
            public String actual_measure_user_id;
            public String executor_finish;
            public String executor_user_id;
            public String executor_type;
        }
    }
}
