/*
 * Holds a list of Login records, each with two String fields; this Login is a different type from
 * GetUnit1688login.Login.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetUnit1688logins implements Serializable {
    public List<Login> logins;

    public static class Login implements Serializable {
        public String login_1688;
        public String login_1688_id;
    }
}
