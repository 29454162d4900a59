/*
 * Holds a list of projects, each just a name and a project_id string.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MyProjects implements Serializable {
    public List<MyProject> projects;

    public static class MyProject implements Serializable {
        public String name;
        public String project_id;
    }
}
