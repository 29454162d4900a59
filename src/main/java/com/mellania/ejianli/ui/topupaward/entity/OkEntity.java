/*
 * Response holding an int errcode and a msg string. errcode is public and also has a getter.
 */
package com.mellania.ejianli.ui.topupaward.entity;

import java.io.Serializable;

public class OkEntity implements Serializable {
    public int errcode;
    private String msg;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }
}
