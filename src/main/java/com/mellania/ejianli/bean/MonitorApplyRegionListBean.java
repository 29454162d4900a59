package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MonitorApplyRegionListBean implements Serializable{

    /**
     * Count kept as a string.
     */
    public String applyNumber;
    public List<ApplyRegionUserBean> users;

    /**
     * Non-static inner class: each user record keeps a reference to the enclosing bean, which
     * serialization writes as well.
     */
    public class ApplyRegionUserBean implements Serializable{

        public String confirmTime;
        public String smartCameraRegionUserId;
        public String userId;
        public String smartCameraRegionId;
        public String auth;
        public String confirmUser;
        public String applyTime;

        public String userName;
        public String unitName;
        public String userTypeName;
        public String unitId;

        public String regionName;
        public String applyType;


    }
}
