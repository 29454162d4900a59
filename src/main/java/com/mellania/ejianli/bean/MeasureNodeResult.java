/*
 * Holds a page of measure task nodes with a total page count. Each node names its task, assigner,
 * leader, project and location. task_status, is_review and need_rectification are ints that read 0
 * when unset, and the other fields are strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MeasureNodeResult implements Serializable {
    public int totalPage;
    public List<MeasureNode> nodes;

    public static class MeasureNode implements Serializable {
        public int task_status;
        public String name;
        public String assigner_name;
        public String leader_name;
        public String leader;
        public String actual_measure_task_id;
        public String project_name;
        public int is_review;
        public String actual_measure_drawing_id;
        public String unit_name;
        public String room_code;
        public int need_rectification;
        public String expect_time;
    }
}
