package com.mellania.ejianli.bean;

import java.io.Serializable;

public class SignDayBean implements Serializable {
    public SignBean signin;

    /**
     * Static nested class, so a SignBean can be created on its own.
     */
    public static class SignBean implements Serializable {

        /**
         * Date parts are separate strings with no range check, so each must be parsed to build a
         * date.
         */
        public String year;
        public String month;
        public String day;

        public String signin_id;
        public String name;
        public String user_id;
        public String unit_id;
        public String user_pic;
        public String unit_name;
        public String last_time;
        public String last_location_status;// 最新一次位置状态
        public String last_location;//非必需 含有状态
        public String count;//非必需 含有 0 不含有 1
        public String last_location_address;//非必需 含有地址详细
        public String last_location_name;//非必需 含有状态名子
        public String last_comment;//非必需 含有 批注信息
        public String project_group_id; // 工作组id
    }
}
