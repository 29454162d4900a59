/*
 * Wraps a single projectGroups string in msg, not a list of group objects like the other group
 * holders.
 */
package com.mellania.ejianli.bean.entity;

import java.io.Serializable;

public class RelativeProjectGroupsEntity implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public String projectGroups;
    }
}
