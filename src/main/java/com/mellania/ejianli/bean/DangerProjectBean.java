/*
 * Holds a list of FloorBean entries, each with a mutable isSelect flag plus project id, node id
 * and project name strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class DangerProjectBean implements Serializable {
    public List<FloorBean> projects;

    public static class FloorBean implements Serializable {
        public boolean isSelect;
        public String project_id;
        public String dangerous_task_node_id;
        public String project_name;
    }
}
