/*
 * Holds a list of Tasks, each with an id, a name, a string is_node and a list of ChildTasks; both
 * levels keep their own mutable isSelect flag defaulting to false.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class CompletionTasksInfo implements Serializable {
    public List<Tasks> tasks;

    public static class Tasks implements Serializable {
        public boolean isSelect;
        public String com_acceptance_task_id;
        public String name;
        public List<ChildTasks> childTasks;
        public String is_node;

        public static class ChildTasks implements Serializable {
            public boolean isSelect;
            public String com_acceptance_task_id;
            public String name;
        }
    }
}
