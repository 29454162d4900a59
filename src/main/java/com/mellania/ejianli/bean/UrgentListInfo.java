/*
 * Read-only list of AuthsEntity items, each pairing bqq_auth_id with a name; all fields are
 * private with getters only, so values come from in-class code or reflection.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class UrgentListInfo implements Serializable {
    private List<AuthsEntity> auths;

    public List<AuthsEntity> getAuths() {
        return auths;
    }

    public static class AuthsEntity implements Serializable {
        private String bqq_auth_id;
        private String name;

        public String getBqq_auth_id() {
            return bqq_auth_id;
        }

        public String getName() {
            return name;
        }
    }
}
