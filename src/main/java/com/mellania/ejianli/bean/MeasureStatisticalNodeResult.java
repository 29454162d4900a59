/*
 * Holds statistic nodes with a name, leader and task id, an int qualified rate and a long confirm
 * time, both of which read 0 when unset.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MeasureStatisticalNodeResult implements Serializable {
    public List<Node> nodes;

    public static class Node implements Serializable {
        public String name;
        public String leader_name;
        public String leader;
        public String actual_measure_task_id;
        public int qualified_rate;
        public long confirm_time;
    }
}
