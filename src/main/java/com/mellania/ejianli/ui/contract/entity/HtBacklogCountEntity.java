/*
 * Data holder for two pending counts under msg; each is 0 when not set.
 */
package com.mellania.ejianli.ui.contract.entity;

import java.io.Serializable;

public class HtBacklogCountEntity implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public int approveCount;
        public int receivedCount;
    }
}
