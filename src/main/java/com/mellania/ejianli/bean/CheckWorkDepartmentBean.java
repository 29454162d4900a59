package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class CheckWorkDepartmentBean implements Serializable{


    /**
     * departments : [{"personnelNumber":"1","departmentName":"人力资源和社会保障组","departmentId":"65","insertTime":"1480042900","insertUser":"1031","projectGroupId":"18","updateUser":"1031","updateTime":"1490594310","version":"255","unitId":"3"}]
     */

    public List<CheckDepartmentBean> departments;

    /**
     * All fields are text, including counts like "1" and version "255".
     */
    public static class CheckDepartmentBean implements Serializable{
        /**
         * personnelNumber : 1
         * departmentName : 人力资源和社会保障组
         * departmentId : 65
         * insertTime : 1480042900
         * insertUser : 1031
         * projectGroupId : 18
         * updateUser : 1031
         * updateTime : 1490594310
         * version : 255
         * unitId : 3
         */

        public String personnelNumber;
        public String departmentName;
        public String departmentId;
        public String insertTime;
        public String insertUser;
        public String projectGroupId;
        public String updateUser;
        public String updateTime;
        public String version;
        public String unitId;

        /**
         * Typed Object, so check its runtime type before use; insertUserInfo is a plain String.
         */
        public Object updateUserInfo;
        public String insertUserInfo;
    }
}
