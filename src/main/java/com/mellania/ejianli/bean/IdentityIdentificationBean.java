package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class IdentityIdentificationBean implements Serializable{

    public int totalRecorder;
    public int totalPage;
    public int curPage;
    public List<UserBean> users;

    public class UserBean implements Serializable {

        public String is_authentication;
        public String user_name;
        public String user_type_name;
        public String level;
        public String unit_name;
        public String speciaty_desc;
        public String user_pic;
        public String user_id;
        /**
         * Set to "0" at construction. A later assignment, including null, replaces it.
         */
        public String age_warning="0";
    }
}
