/*
 * Holds a list of projects, each pairing a project id with a disclose id, a name and a status
 * String.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class DiscloseProjects implements Serializable {
    public List<Project> projects;

    public static class Project implements Serializable {
        public String status;
        public String disclose_id;
        public String name;
        public String project_id;
    }
}
