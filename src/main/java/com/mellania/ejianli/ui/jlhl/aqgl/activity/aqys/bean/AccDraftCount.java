/*
 * Carries a single count, msg.total_count, as an int taken from a response.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean;

import java.io.Serializable;

public class AccDraftCount implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public int total_count;
    }
}
