/*
 * Carries a list of projects, each with its status, acceptance id, name and project id, all held
 * as strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class AcceptanceProject implements Serializable {
    public List<Project> projects;

    public static class Project implements Serializable {
        public String status;
        public String acceptance_id;
        public String name;
        public String project_id;
    }
}
