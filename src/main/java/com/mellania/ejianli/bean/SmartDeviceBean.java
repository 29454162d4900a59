package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 智能设备
 */
public class SmartDeviceBean implements Serializable {
    public InfoBean info;
    public List<DeviceBean> devices;

    /**
     * Both nested beans are non-static inner classes, so each instance holds its SmartDeviceBean
     * and serializes it too.
     */
    public class InfoBean implements Serializable {

        public String key;
        public String api_from;
        public String smart_site_id;
        public String user_name;
    }

    public class DeviceBean implements Serializable {

        public String smart_device_id;
        public String device_no;
        public String project_id;
        public String device_sn;
        public String monitor_type; // 1：视频，2：环境（视频有 0:LeCode门禁 1:Easy7 的分类,环境有1:温湿度，2:污染气体监测，3:噪声检测，4:pm2.5检测，5:tsp检测，6:扬尘测试）
        public String device_remark;
        /**
         * is_online is a String, so compare its text instead of treating it as a boolean.
         */
        public String is_online;
        public String start_time;
        public String end_time;
    }
}
