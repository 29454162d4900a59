/*
 * Holds a record count and a list of PatrolBean rows with project, floor, title and deadline
 * strings, read directly from the fields.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class CommissionGCJCBean implements Serializable {
    public int totalRecorder;
    public List<PatrolBean> tasks;

    public static class PatrolBean implements Serializable {
        public String patrol_third_id;
        public String project_name;
        public String floor_name;
        public String title;
        public String deadline;
    }
}
