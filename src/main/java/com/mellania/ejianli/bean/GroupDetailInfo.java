/*
 * Wraps a group's name and id two levels deep, msg then group, with a getter at each level.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class GroupDetailInfo implements Serializable {
    public MsgBean msg;

    /**
     * Each getter returns its field as is, so the chain getMsg().getGroup() throws
     * NullPointerException when either level is null.
     */
    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        public GroupBean group;

        public GroupBean getGroup() {
            return group;
        }

        public static class GroupBean implements Serializable {
            public String group_name;
            public String group_id;

            public String getGroup_name() {
                return group_name;
            }

            public String getGroup_id() {
                return group_id;
            }
        }
    }
}
