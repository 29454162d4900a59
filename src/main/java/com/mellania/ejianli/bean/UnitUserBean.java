package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class UnitUserBean implements Serializable {

    /**
     * Paging fields for users.
     */
    public int curPage;
    public int totalPage;
    public int totalRecorder;
    public List<UserBean> users;


    public static class UserBean implements Serializable {
        public String user_id, name, title, chongqing_zysd_user_id, person_name, loginid, user_name, user_pic, user_type_name;
        /**
         * Local selection flag, false by default.
         */
        public boolean checked = false;
    }
}
