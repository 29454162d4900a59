/*
 * Holds groups, each with an id, a group name and a user_names string, plus check, a selection
 * flag that starts false.
 */
package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

public class QhInspectionGroupListBean implements Serializable {
    public List<GroupBean> groups;

    public static class GroupBean implements Serializable {
        public boolean check;
        public String patrol_plan_group_id;
        public String group_name;
        public String user_names;
    }
}
