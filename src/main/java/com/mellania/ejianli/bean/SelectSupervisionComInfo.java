/*
 * Wraps the supervision units list under msg.supervisionUnits. There are no setters, so msg and
 * the list stay null unless filled by deserialization.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class SelectSupervisionComInfo implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        private List<SelectSupervisionComInfoUnits> supervisionUnits;

        public List<SelectSupervisionComInfoUnits> getSupervisionUnits() {
            return supervisionUnits;
        }
    }
}
