/*
 * Holds one page of hazard-management entries plus a total page count. Each entry carries an id, a
 * type and an insertion time, all as strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class SafeHazardListBean implements Serializable {
    public int totalPage;
    /**
     * This list is null until it is assigned, so check it before iterating.
     */
    public List<ManagerBean> manageLists;

    public static class ManagerBean implements Serializable {
        public String hazards_manage_id;
        public String hazards_type;
        public String insert_time;
    }
}
