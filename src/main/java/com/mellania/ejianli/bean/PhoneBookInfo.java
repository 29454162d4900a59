/*
 * Wraps a list of phone-book users under msg; callers go to msg, then users, null-checking each
 * level because no getter supplies a default.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class PhoneBookInfo implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        private List<PhoneBookInfoUsers> users;

        public List<PhoneBookInfoUsers> getUsers() {
            return users;
        }
    }
}
