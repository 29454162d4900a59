/*
 * Wraps a UnitsCompanyInfoUnits list under msg, reachable only through getMsg().getUnits(); both
 * levels are null when unpopulated.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class UnitsCompanyInfo implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        private List<UnitsCompanyInfoUnits> units;

        public List<UnitsCompanyInfoUnits> getUnits() {
            return units;
        }
    }
}
