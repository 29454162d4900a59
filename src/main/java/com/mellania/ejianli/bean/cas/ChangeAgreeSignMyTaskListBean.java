/*
 * Holds a total count and a list of CasTaskBean entries; isSubtask is a String, so it is tested by
 * its text rather than as a boolean.
 */
package com.mellania.ejianli.bean.cas;

import java.io.Serializable;
import java.util.List;

public class ChangeAgreeSignMyTaskListBean implements Serializable {
    public int totalRecorder;
    public List<CasTaskBean> taskList;

    public static class CasTaskBean implements Serializable {
        public String taskStepId;
        public String taskStepName;
        public String bqqaType;
        public String type;
        public String taskName;
        public String projectName;
        public String isSubtask;
    }
}
