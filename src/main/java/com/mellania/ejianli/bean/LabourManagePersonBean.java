package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class LabourManagePersonBean implements Serializable {

    public List<UserBean> users;

    /**
     * A non-static inner class, so each UserBean needs and keeps an enclosing
     * LabourManagePersonBean.
     */
    public class UserBean implements Serializable{

        public String user_pic;
        public String user_id;
        public String user_type_name;
        public String name;
        public String unit_name;

        public boolean isSelect = false;
    }
}
