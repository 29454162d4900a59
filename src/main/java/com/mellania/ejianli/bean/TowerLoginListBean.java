package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @des：塔吊列表bean
 * @fileName:TowerLoginListBean.java
 */

public class TowerLoginListBean implements Serializable {

    public List<DeviceBean> deviceList;

    public static class DeviceBean implements Serializable{

        /**
         * Names keep their capitalised form, with isUse the only camelCase one; keep each as it
         * stands.
         */
        public String DeviceSN;
        public String MonitorType;
        public String isUse;
        public String ProjectID;
        public String IsOnline;

    }
}
