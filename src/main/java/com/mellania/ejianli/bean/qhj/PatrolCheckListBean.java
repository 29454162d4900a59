package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

public class PatrolCheckListBean implements Serializable {

    public int curPage;
    public int totalPage;
    public int totalRecorder;

    public List<PatrolBean> patrols;

    /**
     * All fields are strings, so codes such as patrol_kind and status compare with equals, e.g.
     * "0".equals(status).
     */
    public static class PatrolBean implements Serializable {

        public String arise_time;
        public BimInfoBean bimInfo;
        public String bim_component_ids;
        public String bim_model_id;
        public String bim_model_name;
        public String bim_pic;
        public String create_user_id;
        public String create_user_name;
        public String day;
        public String deadline_time;
        public String insert_time;
        public String is_public;
        public String manager_id;
        public String manager_name;
        public String month;
        /**
         * 问题id
         */
        public String patrol_id;
        /**
         * 检查类型  --  0：日常检查，1：项目检查，3：系统检查
         */
        public String patrol_kind;
        /**
         * 检查编号
         */
        public String patrol_number;
        /**
         * 检查模板，null为日常检查
         */
        public String score;
        /**
         * 检查进度  --  0：未提交
         */
        public String status;
        /**
         * 类型
         */
        public String type;
        public String uuid;
        public String year;

        /**
         * Identical fields to PatrolDetailCheckBean.PatrolCheckBean.BimInfoBean, but a different
         * type, so one cannot be assigned to the other.
         */
        public static class BimInfoBean implements Serializable {

            public String bim_model_name;
            public String bim_type;
            public String uuid;
        }
    }


}
