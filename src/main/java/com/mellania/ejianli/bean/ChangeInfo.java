package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 方案变更申请列表
 */

public class ChangeInfo implements Serializable {

    /**
     * curPage : 1
     * tasks : [{"in_executing":"0","bqq_main_task_id":"19","sponsor_unit":"某某单位","unit_name":"某某项目","sponsor_id":"1051","critical":"0","is_reject":"0","except_time":"1507744800","name":"测试 ","approver_id":"1051","status":"105","approver_assign":"1"}]
     * totalRecorder : 3
     * totalPage : 1
     */

    public int curPage;
    /**
     * The three paging counts are ints, 0 when absent.
     */
    public int totalRecorder;
    public int totalPage;
    public List<TasksEntity> tasks;

    /**
     * Every field is text, including ids, flags and status.
     */
    public static class TasksEntity implements Serializable {
        /**
         * in_executing : 0
         * bqq_main_task_id : 19
         * sponsor_unit : 某某单位
         * unit_name : 某某项目
         * sponsor_id : 1051
         * critical : 0
         * is_reject : 0
         * except_time : 1507744800
         * name : 测试 
         * approver_id : 1051
         * status : 105
         * approver_assign : 1
         */

        public String in_executing;
        public String bqq_main_task_id;
        public String sponsor_unit;
        public String unit_name;
        public String sponsor_id;
        public String critical;
        public String is_reject;
        /**
         * Epoch seconds held as text, e.g. "1507744800"; parse before comparing.
         */
        public String except_time;
        public String name;
        public String approver_id;
        /**
         * Text code such as "105", so compare as a string or parse it first.
         */
        public String status;
        public String approver_assign;
        public String monthly_price_main_task_id;
        public String sponsor_unit_kind;
    }
}
