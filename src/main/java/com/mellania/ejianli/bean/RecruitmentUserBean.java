/*
 * List of users, each with a picture, name, type name, unit name, id and an is_admin flag held as
 * text.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class RecruitmentUserBean implements Serializable {
    public List<UserBean> users;

    public static class UserBean implements Serializable {
        public String user_pic;
        public String user_name;
        public String user_type_name;
        public String unit_name;
        public String is_admin;
        public String user_id;
    }
}
