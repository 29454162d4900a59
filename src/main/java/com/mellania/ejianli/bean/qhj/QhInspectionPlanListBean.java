/*
 * Holds one page of patrol plans plus totalRecorder, the overall count; each plan has an id,
 * title, status and insert, start and end times, all as strings.
 */
package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

public class QhInspectionPlanListBean implements Serializable {
    public int totalRecorder;
    public List<PatrolBean> patrolPlans;

    public static class PatrolBean implements Serializable {
        public String patrol_plan_id;
        public String title;
        public String insert_time;
        public String start_time;
        public String end_time;
        public String status;
    }
}
