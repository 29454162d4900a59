/*
 * Carries a list of task records as plain public fields with no logic; both levels are
 * Serializable, so any element placed in tasks must be a MeasureTask.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MeasureTaskResut implements Serializable {
    public List<MeasureTask> tasks;

    public static class MeasureTask implements Serializable {
        public String assigner;
        public String actual_measure_user_id;
        public String actual_measure_task_id;
        public String actual_measure_drawing_id;
        public int is_review;
        public String project_name;
        public String unit_name;
        public String room_code;
        /**
         * Int fields like this one read 0 when never assigned, while the String fields read null.
         */
        public int task_status;
        public int need_rectification;
        public String name;
        public String expect_time;
        public String distribution_maps;
    }
}
