/*
 * Holds one page of patrol plans plus totalRecorder, the overall count; each plan has an id,
 * title, type, status, start time and creator, all as strings, status included.
 */
package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

public class InspectionPlanListBean implements Serializable {
    public int totalRecorder;
    public List<PatrolBean> patrolPlans;

    public static class PatrolBean implements Serializable {
        public String start_time;
        public String title;
        public String type;
        public String status;
        public String patrol_plan_id;
        public String create_user;
    }
}
