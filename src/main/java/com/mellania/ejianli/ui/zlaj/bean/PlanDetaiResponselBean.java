package com.mellania.ejianli.ui.zlaj.bean;

import java.util.List;

public class PlanDetaiResponselBean {


    public PlanDetailBean planDetail;

    /**
     * A non-static inner class, so an instance needs an enclosing PlanDetaiResponselBean.
     * MimeListBean below is static and does not.
     */
    public class PlanDetailBean {
        public int actual_time;
        public int day;
        public int insert_time;
        public int insert_unit_id;
        public int insert_user_id;
        public int month;
        public int plan_time;

        public String project_group_name;
        public int project_group_id;
        public int quarter;
        public int sc_plan_id;
        public int update_time;
        public int update_user_id;
        public int year;

        public List<MimeListBean> mimeList;
    }

    /**
     * Same fields as ProjectDetailBean.MimeListBean, but a separate type. The two cannot be
     * assigned to each other.
     */
    public static  class MimeListBean {

        public int belong_module;
        public int insert_time;
        public int insert_user_id;
        public String mime;
        public int mime_id;
        public int model_id;
        public String name;
        public int type;
        public int update_time;
        public int update_user_id;


    }
}
