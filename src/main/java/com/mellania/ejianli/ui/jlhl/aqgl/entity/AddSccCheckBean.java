/*
 * Reads a response's errcode through a getter and exposes msg.need_rectification as a public int.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.entity;

import java.io.Serializable;

public class AddSccCheckBean implements Serializable {
    private int errcode;
    public MsgBean msg;

    public int getErrcode() {
        return errcode;
    }

    public static class MsgBean implements Serializable {
        public int need_rectification;
    }
}
