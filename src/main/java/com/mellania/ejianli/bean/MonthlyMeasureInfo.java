/*
 * Wraps a list of MonthMeasurements under msg, read through getMsg().getMeasurements(); either
 * step returns null if it was never filled.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MonthlyMeasureInfo implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        private List<MonthMeasurements> measurements;

        public List<MonthMeasurements> getMeasurements() {
            return measurements;
        }
    }
}
