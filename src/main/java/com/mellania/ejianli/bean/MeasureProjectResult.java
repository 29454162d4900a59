/*
 * Holds a list of projects, each with a name, an id, an int status and a check flag that starts
 * false.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MeasureProjectResult implements Serializable {
    public List<Unit> projects;

    public static class Unit implements Serializable {
        public String name;
        public String project_id;
        public boolean isCheck;
        public int status;
    }
}
