/*
 * Holds a list of projects, each with name, type, status, id and an isChecked flag. isChecked is
 * the only field with a setter, and setIsChecked writes the same public field that getIsChecked
 * reads.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class FloorsInfo implements Serializable {
    public List<ProjectsEntity> projects;

    public List<ProjectsEntity> getProjects() {
        return projects;
    }

    public static class ProjectsEntity implements Serializable {
        public String name;
        public String type;
        public String status;
        public boolean isChecked;
        public String project_id;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Named getIsChecked rather than isIsChecked, and returns the public field directly.
         */
        public boolean getIsChecked() {
            return isChecked;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        public String getProject_id() {
            return project_id;
        }
    }
}
