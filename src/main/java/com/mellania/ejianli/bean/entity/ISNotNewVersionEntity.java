/*
 * Pairs an int errcode with msg.booleanX, a flag that defaults to false.
 */
package com.mellania.ejianli.bean.entity;

import java.io.Serializable;

public class ISNotNewVersionEntity implements Serializable {
    public MsgBean msg;
    public int errcode;

    public static class MsgBean implements Serializable {
        public boolean booleanX;
    }
}
