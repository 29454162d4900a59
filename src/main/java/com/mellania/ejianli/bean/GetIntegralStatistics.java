/*
 * Lists projects by name, each with an integral value kept as a String.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetIntegralStatistics implements Serializable {
    public List<Project> projects;

    public static class Project implements Serializable {
        public String integral;
        public String name;
    }
}
