package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class CheckWorkGroupPersonBean implements Serializable{

    /**
     * personnels : [{"userId":"1051","departmentPersonnelId":"3018","userInfo":{"unitName":"某某单位","level":"","userTypeName":"项目经理","userPic":"","userName":"某某某","userId":"1051","unitType":"","userTypeId":"69","unitId":"251"},"version":"51","departmentId":"85"}]
     */

    public List<GroupPersonBean> personnels;

    /**
     * The user id appears both here and inside userInfo.
     */
    public static class GroupPersonBean implements Serializable{
        /**
         * userId : 1051
         * departmentPersonnelId : 3018
         * userInfo : {"unitName":"某某单位","level":"","userTypeName":"项目经理","userPic":"","userName":"某某某","userId":"1051","unitType":"","userTypeId":"69","unitId":"251"}
         * version : 51
         * departmentId : 85
         */

        public String userId;
        /**
         * Nothing keeps userId and userInfo.userId equal.
         */
        public String departmentPersonnelId;
        /**
         * May be null when the response has no userInfo.
         */
        public UserInfoBean userInfo;
        public String version;
        public String departmentId;

        public static class UserInfoBean implements Serializable{
            /**
             * unitName : 某某单位
             * level :
             * userTypeName : 项目经理
             * userPic :
             * userName : 某某某
             * userId : 1051
             * unitType :
             * userTypeId : 69
             * unitId : 251
             */

            public String unitName;
            /**
             * level and unitType may be empty strings, as in the sample.
             */
            public String level;
            public String userTypeName;
            public String userPic;
            public String userName;
            public String userId;
            public String unitType;
            public String userTypeId;
            public String unitId;
        }
    }
}
