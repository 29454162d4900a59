/*
 * Wraps one LoginBean holding two id Strings, login_son_1688_id and login_1688_id.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class GetUser1688loginSon implements Serializable {
    public LoginBean login;

    public static class LoginBean implements Serializable {
        public String login_son_1688_id;
        public String login_1688_id;
    }
}
