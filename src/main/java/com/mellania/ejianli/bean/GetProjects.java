/*
 * Holds a list of project records with a name, an id and a boolean ischecked that starts false on
 * every new instance.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetProjects implements Serializable {
    public List<ProjectInfo> projects;

    public static class ProjectInfo implements Serializable {
        public boolean ischecked;
        public String name;
        public String project_id;
    }
}
