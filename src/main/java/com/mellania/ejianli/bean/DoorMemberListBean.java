package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * PackageName 蓝牙显示人员列表实体类
 */
public class DoorMemberListBean implements Serializable {

    /**
     * The manager uses the same DoorMemberBean shape as each entry of members. It is null when the
     * response has no manager.
     */
    public DoorMemberBean manager;
    public List<DoorMemberBean> members;

    public static class DoorMemberBean implements Serializable{
        public String userPic;
        public String userTypeId;
        public String unitName;
        public String level;
        public String unitType;
        public String userId;
        public String userTypeName;
        public String unitId;
        public String userName;
    }

    /**
     * Has the same fields as DoorMemberBean, but the two types cannot be assigned to each other.
     */
    public static class DoorManagerBean implements Serializable{
        public String userPic;
        public String userTypeId;
        public String unitName;
        public String level;
        public String unitType;
        public String userId;
        public String userTypeName;
        public String unitId;
        public String userName;
    }
}
