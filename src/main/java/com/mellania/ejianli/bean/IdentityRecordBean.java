package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class IdentityRecordBean implements Serializable {

    public List<UserBean> users;


    /**
     * Non-static inner class. It is a separate type from IdentityIdentificationBean.UserBean even
     * though their fields overlap.
     */
    public class UserBean implements Serializable {

        public String user_name;
        public String scan_time;
        public String sim;
        public String user_type_name;
        public String unit_name;
        public String user_pic;
        public String speciaty_desc;
        public String user_id;
        //1：在职 0：离职
        public String status;
    }
}
