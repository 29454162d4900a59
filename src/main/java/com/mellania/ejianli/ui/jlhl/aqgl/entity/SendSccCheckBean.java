/*
 * Holds a response whose msg is a plain string, read through a getter.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.entity;

import java.io.Serializable;

public class SendSccCheckBean implements Serializable {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
