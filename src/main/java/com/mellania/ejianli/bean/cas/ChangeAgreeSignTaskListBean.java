/*
 * Holds a total count and a list of CasTaskBean entries; this CasTaskBean is a separate class from
 * the one in ChangeAgreeSignMyTaskListBean despite the shared name.
 */
package com.mellania.ejianli.bean.cas;

import java.io.Serializable;
import java.util.List;

public class ChangeAgreeSignTaskListBean implements Serializable {
    public int totalRecorder;
    public List<CasTaskBean> taskList;

    public static class CasTaskBean implements Serializable {
        public String insertUnitName;
        public String name;
        public String expectFinishTime;
        public String type;
        public String bqqaTaskId;
    }
}
