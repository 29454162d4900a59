/*
 * Public-field list of patrol entries, each with a title, a textual status and a patrol_third_id.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ProcessMarkTasks implements Serializable {
    public List<ProcessMarkBean> patrolLists;

    public static class ProcessMarkBean implements Serializable {
        public String title;
        public String status;
        public String patrol_third_id;
    }
}
