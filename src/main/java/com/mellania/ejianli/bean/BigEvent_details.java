/*
 * Wraps one BigEvent_details_event inside a nested MsgBean, reached through getMsg().getEvent();
 * either step yields null while its field is unassigned.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class BigEvent_details implements Serializable {
    public MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        public BigEvent_details_event event;

        public BigEvent_details_event getEvent() {
            return event;
        }
    }
}
