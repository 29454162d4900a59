package com.mellania.ejianli.ui.zlaj.bean;

import java.util.List;

/**
 * Wraps a single pgInfo object.
 */
public class ProjectDetailBean {

    public PgInfoBean pgInfo;


    public static class PgInfoBean {

        public int id;
        public int project_group_id;
        public int unit_id;
        public int insert_user_id;
        public int insert_time;
        public int update_user_id;
        public int update_time;
        public int system;
        public int is_remove;
        public String pro_name;
        public String project_group_name;
        public String district_name;
        public String city_name;
        public String street;

        public List<MimeListBean> mimeList;



    }

    /**
     * Same fields as PlanDetaiResponselBean.MimeListBean, but a separate type. The two are not
     * interchangeable.
     */
    public static class MimeListBean {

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
