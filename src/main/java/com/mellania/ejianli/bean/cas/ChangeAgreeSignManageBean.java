/*
 * Wraps one ManagerBean of user and unit strings; hasOldData is a String, not a boolean, so
 * callers must compare its text.
 */
package com.mellania.ejianli.bean.cas;

import java.io.Serializable;

public class ChangeAgreeSignManageBean implements Serializable {
    public ManagerBean manager;
    public String hasOldData;

    public static class ManagerBean implements Serializable {
        public String userId;
        public String userName;
        public String userTypeName;
        public String unitName;
        public String bqqaManagerId;
    }
}
