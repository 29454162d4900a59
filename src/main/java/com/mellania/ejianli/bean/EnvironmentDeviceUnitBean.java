package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * PackageName 环境监测设备的 单位链接实体类
 */
public class EnvironmentDeviceUnitBean implements Serializable {

    public List<FromBean> from;

    /**
     * Each entry pairs a smart_from_id with its from_name.
     */
    public static class FromBean implements Serializable{
        public String from_name;
        public String smart_from_id;
    }
}
