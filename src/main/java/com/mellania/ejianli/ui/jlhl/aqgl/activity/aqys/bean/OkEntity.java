/*
 * Exposes only the errcode of a response, through a read-only getter.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean;

import java.io.Serializable;

public class OkEntity implements Serializable {
    private int errcode;

    public int getErrcode() {
        return errcode;
    }
}
