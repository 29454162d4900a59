package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class WaterDeviceListBean implements Serializable {
    public List<WaterBean> waterConList;

    /**
     * Same fields as WaterDetailBean.WaterBean, minus last_water_consuption, plus two local
     * selection flags. The two classes are separate types and one cannot stand in for the other.
     */
    public static class WaterBean implements Serializable{
        public String collect_time;

        public String beilv;
        public String dbds;// 电表读数
        public String dbh;// 表号

        public String insert_time;
        public String phone;// 客户电话
        public String location;// 安装地点
        public String liuliang;
        public String liusu;

        // 是否在使用 0:停用 1: 使用中
        public String is_use;

        public String machine_insert_time;
        public String machine_insert_user_id;
        public String machine_insert_user_name;
        public String machine_nu;// 烟囱序号
        public String machine_pic;
        public String project_group_id;
        public String smart_from_id;
        public String water_consuption;// 当前读数
        public String water_consumption_platform_id;
        public String charge_user_id;// 区域责任人id
        public String charge_user_name;// 区域责任人

        /**
         * The two flags are independent and both start false, so a meter can be marked for the
         * stop list without being marked for the use list.
         */
        public boolean isSelectedOne;// 是否被选中（停用用）
        public boolean isSelectedTwo;// 是否被选中（使用用）


    }

}
