/*
 * Holds a single profile text nested under msg; both levels have getters only and are
 * Serializable, so the pair serializes together.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class PersonalProfileInfo implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        private String personal_profile;

        public String getPersonal_profile() {
            return personal_profile;
        }
    }
}
