/*
 * Holds users, each with a user_id and a user_name, plus isCheck, a selection flag that starts
 * false.
 */
package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

public class QhInspectionMemberListBean implements Serializable {
    public List<InspectionMemberBean> users;

    public static class InspectionMemberBean implements Serializable {
        public boolean isCheck;
        public String user_id;
        public String user_name;
    }
}
