package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MonitorRegionUserListBean implements Serializable {

    public List<RegionUserBean> users;

    /**
     * Non-static inner class: each user record holds a reference to its enclosing list bean.
     */
    public class RegionUserBean implements Serializable {

        public String confirmTime;
        public String smartCameraRegionUserId;
        public String userId;
        public String userName;
        public String applyType;
        public String unitId;
        public String smartCameraRegionId;
        public String confirmUser;
        public String applyTime;

        public String unitName;

        /**
         * Local selection flag that starts false.
         */
        public boolean checked = false;

    }
}
