/*
 * Wraps one UserBean under user, mixing string profile fields with a float appraise_score and the
 * ints is_friend and user_id, which read 0 when unset.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class UserInfoByPhone implements Serializable {
    public UserBean user;

    public static class UserBean implements Serializable {
        public String user_pic;
        public String name;
        public String title;
        public String unit_name;
        public float appraise_score;
        public int is_friend;
        public int user_id;
        public String level;
        public String unit_id;
    }
}
