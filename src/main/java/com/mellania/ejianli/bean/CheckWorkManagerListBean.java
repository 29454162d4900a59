package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class CheckWorkManagerListBean implements Serializable {

    /**
     * No initializer, so this stays null when the response has no members key.
     */
    public List<CheckWorkManagerBean> members;

    public static class CheckWorkManagerBean implements Serializable {
        public String type;
        public String projectGroupId;
        public String version;
        public String unitId;
        public String updateUser;
        public String insertTime;
        public String insertUser;
        public String attendanceMemberId;
        public String userId;
        public String updateTime;
        public UserInfoBean userInfo;
        /**
         * Declared as Object, unlike the String insertUserInfo, so it holds whatever shape it was
         * given; check the type before casting.
         */
        public Object updateUserInfo;
        public String insertUserInfo;

        public static class UserInfoBean implements Serializable {

            public String level;
            public String userId;
            public String unitName;
            public String unitId;
            public String userName;
            public String userPic;
            public String unitType;
            public String userTypeId;
            public String userTypeName;
        }
    }
}
