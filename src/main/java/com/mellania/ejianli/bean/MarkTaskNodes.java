/*
 * Holds a list of task nodes, each with a name, a task count string and a measure task id.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MarkTaskNodes implements Serializable {
    public List<MarkTaskNode> markTaskNodes;

    public static class MarkTaskNode implements Serializable {
        public String name;
        public String markTaskNum;
        public String actual_measure_task_id;
    }
}
