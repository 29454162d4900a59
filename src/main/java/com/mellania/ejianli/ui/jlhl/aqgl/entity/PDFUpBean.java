/*
 * Reads an upload response: the errcode and the mime string inside msg, both through getters.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.entity;

import java.io.Serializable;

public class PDFUpBean implements Serializable {
    private int errcode;
    private MsgBean msg;

    public int getErrcode() {
        return errcode;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        private String mime;

        public String getMime() {
            return mime;
        }
    }
}
