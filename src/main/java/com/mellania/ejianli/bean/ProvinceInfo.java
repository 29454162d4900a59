/*
 * Wraps a list of ProvinceInfoProvinces under msg; callers read msg, then provinces, checking each
 * one for null.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ProvinceInfo implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        private List<ProvinceInfoProvinces> provinces;

        public List<ProvinceInfoProvinces> getProvinces() {
            return provinces;
        }
    }
}
