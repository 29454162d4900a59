/*
 * Pairs two person records, manager and approver, each holding an id, a name and a title behind
 * getters. The two nested classes have the same shape but are separate types, so one cannot be
 * passed where the other is expected.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class MonthManagerInfo implements Serializable {
    /**
     * manager is public and can be assigned directly, while approver is private and can only be
     * read through getApprover.
     */
    public ManagerBean manager;
    private ApproverBean approver;

    public ManagerBean getManager() {
        return manager;
    }

    public ApproverBean getApprover() {
        return approver;
    }

    public static class ManagerBean implements Serializable {
        private String manager_user_id;
        private String name;
        private String title;

        public String getManager_user_id() {
            return manager_user_id;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class ApproverBean implements Serializable {
        private String approver_user_id;
        private String name;
        private String title;

        public String getApprover_user_id() {
            return approver_user_id;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }
    }
}
