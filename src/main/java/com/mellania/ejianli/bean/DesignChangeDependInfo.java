/*
 * Holds a list of change entries, each with id, publishing unit, project, title and insertion
 * time, all as Strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class DesignChangeDependInfo implements Serializable {
    public List<ChangeInfo> changes;

    public static class ChangeInfo implements Serializable {
        public String change_id;
        public String publish_unit_name;
        public String project_name;
        public String title;
        public String insert_time;
    }
}
