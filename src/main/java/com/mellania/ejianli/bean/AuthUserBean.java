/*
 * Wraps an auth block with a user id, user name and user key, all as strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class AuthUserBean implements Serializable {
    public AuthBean auth;

    public static class AuthBean implements Serializable {
        public String rj_user_id;
        public String rj_user_name;
        public String yt_user_key;
    }
}
