/*
 * Groups one ManagerBean and three approver beans under one object; each getter returns the stored
 * nested object, or null if it was never assigned. Approver1Bean, Approver2Bean and Approver6Bean
 * have identical fields but are distinct types, so a value of one cannot be assigned to a field
 * typed as another.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding or removing a
 * field makes previously serialized instances fail to deserialize.
 */
public class BqqManagerInfo implements Serializable {
    public ManagerBean manager;
    public Approver1Bean approver1;
    public Approver2Bean approver2;
    public Approver6Bean approver6;

    public ManagerBean getManager() {
        return manager;
    }

    public Approver1Bean getApprover1() {
        return approver1;
    }

    public Approver2Bean getApprover2() {
        return approver2;
    }

    public Approver6Bean getApprover6() {
        return approver6;
    }

    /**
     * Each approver type keeps user id, name and title as strings with matching getters; an edit
     * to one of the three classes is not mirrored in the others.
     */
    public static class Approver1Bean implements Serializable {
        public String approver_user_id;
        public String name;
        public String title;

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

    public static class Approver2Bean implements Serializable {
        public String approver_user_id;
        public String name;
        public String title;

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

    public static class Approver6Bean implements Serializable {
        public String approver_user_id;
        public String name;
        public String title;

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

    /**
     * ManagerBean has no title, unlike the approver types.
     */
    public static class ManagerBean implements Serializable {
        public String manager_user_id;
        public String name;

        public String getManager_user_id() {
            return manager_user_id;
        }

        public String getName() {
            return name;
        }
    }
}
