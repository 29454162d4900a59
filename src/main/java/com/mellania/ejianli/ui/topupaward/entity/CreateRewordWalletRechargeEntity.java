/*
 * Read-only response holding a msg with an int result and an orderString. It has no setters, so
 * the values can only come from reflective deserialization.
 */
package com.mellania.ejianli.ui.topupaward.entity;

import java.io.Serializable;

public class CreateRewordWalletRechargeEntity implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        private int result;
        private String orderString;

        public int getResult() {
            return result;
        }

        public String getOrderString() {
            return orderString;
        }
    }
}
