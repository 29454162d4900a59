/*
 * Public-field page of patrol entries plus a totalRecorder count, which is a separate field and
 * need not equal patrols.size().
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ProcessCheckListBean implements Serializable {
    public List<PatrolBean> patrols;
    public int totalRecorder;

    public static class PatrolBean implements Serializable {
        public String project_name;
        public String floor_name;
        public String title;
        public String deadline;
        public String patrol_third_id;
    }
}
