/*
 * Holds a user list and its total count. Each user has a select flag, id, picture, name, type name
 * and level.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class AddRecruitmentUserBean implements Serializable {
    /**
     * The total is a separate int and can differ from users.size().
     */
    public int totalRecorder;
    public List<UserBean> users;

    public static class UserBean implements Serializable {
        /**
         * False unless set.
         */
        public boolean isSelect;
        public String user_id;
        public String user_pic;
        public String user_name;
        public String user_type_name;
        public String level;
    }
}
