package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MonitorRegionListBean implements Serializable {

    public List<RegionBean> regions;

    public class RegionBean implements Serializable {

        public String deviceNumber;
        /**
         * isDel arrives as a string, not a boolean.
         */
        public String isDel;
        public String unitName;
        public String smartCameraRegionId;
        public String name;
        public String userName;
        public String auth;
        public String number;
        public String managerId;
        /**
         * Local selection flag that starts false.
         */
        public boolean checked = false;
    }
}
