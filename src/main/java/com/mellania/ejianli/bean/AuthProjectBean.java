/*
 * Wraps an auth block holding two project keys, both as strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class AuthProjectBean implements Serializable {
    public AuthBean auth;

    public static class AuthBean implements Serializable {
        public String rj_project_id;
        public String yt_project_key;
    }
}
