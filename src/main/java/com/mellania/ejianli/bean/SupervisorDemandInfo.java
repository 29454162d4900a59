/*
 * Wraps a list of SupervisorDemandInfoUsers under msg.users. Both are read-only here and null
 * until filled by deserialization.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class SupervisorDemandInfo implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        private List<SupervisorDemandInfoUsers> users;

        public List<SupervisorDemandInfoUsers> getUsers() {
            return users;
        }
    }
}
