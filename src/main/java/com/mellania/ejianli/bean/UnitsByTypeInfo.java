/*
 * Carries a units list and an int totalPage under msg, read through getMsg().getTotalPage() and
 * getMsg().getUnits(); totalPage reads 0 when unset.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class UnitsByTypeInfo implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        private int totalPage;
        private List<UnitsByTypeInfoUnits> units;

        public int getTotalPage() {
            return totalPage;
        }

        public List<UnitsByTypeInfoUnits> getUnits() {
            return units;
        }
    }
}
