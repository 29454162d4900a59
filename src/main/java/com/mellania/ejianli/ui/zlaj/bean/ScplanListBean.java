package com.mellania.ejianli.ui.zlaj.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Three levels of nesting: each plan holds periodList, and each period holds planList.
 */
public class ScplanListBean {

    public ArrayList<ScPlanListBean> scPlanList;

    public static class ScPlanListBean {

        /**
         * These counters are doubles here but ints in PlanListBean. A month reads as 3.0, so cast
         * it before using it as an index or in string compares.
         */
        public double insert_time;
        public double insert_unit_id;
        public double insert_user_id;
        public double month;
        public String period;
        public int plan_time;
        public int project_group_id;
        public String project_group_name;
        public double quarter;
        public int sc_plan_id;
        public double unit_id;
        public double update_time;
        public double update_user_id;
        public double year;
        public double day;
        public int actual_time;

        public List<PeriodListBean> periodList;

    }

    public static class PeriodListBean {

        /**
         * Object fields keep whatever value arrives, so readers must check the type and cast.
         */
        public Object insert_time;
        public Object insert_unit_id;
        public Object insert_user_id;
        public double month;
        public String period;
        public double period_number;
        public int plan_time;
        /**
         * project_group_id is a String here but an int in ScPlanListBean. Convert it before
         * comparing across levels.
         */
        public String project_group_id;
        public String project_group_name;
        public double quarter;
        public int sc_plan_id;
        public Object update_time;
        public Object update_user_id;
        public double year;
        public double day;
        public int actual_time;

        public List<PlanListBean> planList;

    }

    public static class PlanListBean {

        public int insert_time;
        public int insert_unit_id;
        public double insert_user_id;
        public int month;
        public int plan_time;
        public String project_group_id;
        public String project_group_name;
        public double quarter;
        public int sc_plan_id;
        public int update_time;
        public double update_user_id;
        public int year;
        public double day;
        public int actual_time;

    }
}
