/*
 * Exposes the user list only through getMsg().getUsers(); with no setters, the private fields can
 * be set only by code inside the class or by reflection.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class UnderUserInfo implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        private List<UnderUserAs> users;

        public List<UnderUserAs> getUsers() {
            return users;
        }
    }
}
