package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * PackageName 环境监测设备列表
 */
public class EnvironmentDeviceListBean implements Serializable{

    public List<DeviceBean> devices;

    public static class DeviceBean implements Serializable{
        public String device_num;
        public String device_from;
        public String from_name;
        public String get_url;
        public String remarks;
        public String smart_environment_id;
        public String status;
        /**
         * Selection flag for the list. It is false by default and not transient.
         */
        public boolean isSelected;
    }
}
