/*
 * Wraps a single ApproverBean of three string fields; getApprover() returns null until approver is
 * assigned, so chained calls such as getApprover().getName() need a null check first.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class BqqApproverInfo implements Serializable {
    public ApproverBean approver;

    public ApproverBean getApprover() {
        return approver;
    }

    public static class ApproverBean implements Serializable {
        public String approver_user_id;
        public String name;
        public String unit_id;

        public String getApprover_user_id() {
            return approver_user_id;
        }

        public String getName() {
            return name;
        }

        public String getUnit_id() {
            return unit_id;
        }
    }
}
