package com.mellania.ejianli.bean;

import java.io.Serializable;

public class CheckWorkSettingBean implements Serializable {


    public SettingBean setting;
    /**
     * Sits beside setting, not inside it, so it can still be read when setting is null.
     */
    public String faceVerifyAuth;

    /**
     * Every value here, including the work times, clock range and on/off switches, is a string;
     * parse it before comparing or doing arithmetic.
     */
    public static class SettingBean implements Serializable {

        public String departmentId;
        public String onOff;
        public String clockLocation;
        public String level;
        public String insertUser;
        public String clockAlert;
        public String insertTime;
        public String offWorkTime;
        public String clockLocationName;
        public String updateUser;
        public String startWorkTime;
        public String version;
        public String clockRange;
        public String clockInAlert;
        public String unitId;
        public String needFaceVerify;
        public String insertUserInfo;
        public String attendanceSettingId;
        public String updateTime;
        public String clockLocationAddress;
        public String projectGroupId;
        public Object updateUserInfo;
        public String workDay;

    }
}
