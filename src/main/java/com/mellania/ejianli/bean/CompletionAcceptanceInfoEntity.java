package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Fields only, with no accessors. An errcode that is never set reads as 0.
 */
public class CompletionAcceptanceInfoEntity {
    public int errcode;
    public MsgBean msg;
    public static class MsgBean {
        public int is_develop;
        public int group;
        public ManagerBean manager;//项目经理
        public List<PlanListBean> planList;
        public static class ManagerBean {
            public int manager_id;
            public String manage_name;
        }
        /**
         * Serializable with no declared serialVersionUID, so the id is computed from the class
         * shape. Adding or renaming a field stops older serialized instances from being read.
         */
        public static class PlanListBean implements Serializable{
            /**
             * com_acceptance_plan_id and status are Strings here, but ints in PlanListEntity.
             */
            public String com_acceptance_plan_id;
            public String projects;//工程id
            public String projectIds;
            public String actual_start_time;
            public int assign_task;//分配的任务数
            public int com_acceptance_id;
            public int confirm_task;//制定验收标准的任务数
            public int create_user;//创建人
            public String except_end_time;//预计结束
            public String except_start_time;//预计开始
            public String name;//验收分包名称
            public String status;//状态 0-进行中，1-结束
            public int task_count;//任务总数
            public String is_closed;
            /**
             * selected starts as false.
             */
            public boolean selected;
            public String actual_end_time;

        }
    }
}
