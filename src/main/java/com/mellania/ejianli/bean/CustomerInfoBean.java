package com.mellania.ejianli.bean;

import java.io.Serializable;

public class CustomerInfoBean implements Serializable {

    public UserInfoBean userInfo;

    /**
     * Every field, ids and sex included, is a string; nothing is parsed here.
     */
    public static class UserInfoBean implements Serializable {

        public String loginid;
        public String user_id;
        public String user_pic;
        public String identity_code;
        public String sex;
        public String user_name;
        public String room_id;
    }

}
