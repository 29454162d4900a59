package com.mellania.ejianli.bean;

import java.io.Serializable;

public class RegionManagerMsgBean implements Serializable {

    /*"regionManager": {
        "unitName": "",
        "userPic": "/attachments/11111/1473146797000.jpeg",
        "managerId": "c0e4f9a6of7m4f35b8efo5b0agogoacn",
        "userName": "",
        "userTypeName": "地区经理"
    }*/

    public RegionManagerBean regionManager;

    /**
     * userPic is a relative path such as the "/attachments/..." one in the sample, not a full URL.
     */
    public static class RegionManagerBean implements Serializable {
        public String unitName;
        public String userPic;
        public String managerId;
        public String userName;
        public String userTypeName;

    }

}
