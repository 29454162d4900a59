/*
 * Exposes msg and its int support value through getters only; nothing here sets them.
 */
package com.mellania.ejianli.ui.newhostory.jjgd.bean;

import java.io.Serializable;

public class IsSupportBjEntity implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        private int support;

        public int getSupport() {
            return support;
        }
    }
}
