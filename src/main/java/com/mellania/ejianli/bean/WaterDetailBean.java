package com.mellania.ejianli.bean;

import java.io.Serializable;

/**
 * 用途：智慧水务查询某一表信息
 */

public class WaterDetailBean implements Serializable {
    public WaterBean details;

    /**
     * Every value here is a String, readings and flags included. is_use is "0" or "1" and is
     * compared as text. Readings must be parsed before arithmetic.
     */
    public static class WaterBean implements Serializable{
        public String collect_time;

        public String beilv;// 倍率
        public String dbds;// 电表读数
        public String dbh;// 表号

        public String insert_time;
        public String phone;// 客户电话
        public String location;// 安装地点
        public String liuliang;// 流量
        public String liusu;

        public String is_use;// 是否在使用 0:停用 1: 使用中

        public String machine_insert_time;// 装表时间
        public String machine_insert_user_id;
        public String machine_insert_user_name;
        public String machine_nu;// 烟囱序号
        public String machine_pic;// 机器照片
        public String project_group_id;
        public String smart_from_id;
        public String water_consuption;// 当前读数
        public String water_consumption_platform_id;
        /**
         * Only this detail bean carries the previous reading; the list entries in
         * WaterDeviceListBean do not have it.
         */
        public String last_water_consuption;// 上一次（月）度数
        public String charge_user_id;// 区域责任人id
        public String charge_user_name;// 区域责任人
    }
}
