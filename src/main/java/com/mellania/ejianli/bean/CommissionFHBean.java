/*
 * Holds a page count and a list of TaskBean rows; every TaskBean field, including the ids and the
 * expected, finished and reject times, is a string.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class CommissionFHBean implements Serializable {
    public int totalPage;
    public List<TaskBean> tasks;

    public static class TaskBean implements Serializable {
        public String task_status;
        /**
         * The two ids are kept as strings, so equality checks need equals.
         */
        public String individual_acceptan_task_id;
        public String individual_acceptan_task_member_id;
        public String applied_to;
        public String project_name;
        public String unit_name;
        public String room_code;
        public String code_name;
        public String name;
        public String assigner_name;
        public String keyperson_name;
        public String expected_dt;
        public String finished_dt;
        public String reject_time;
    }
}
