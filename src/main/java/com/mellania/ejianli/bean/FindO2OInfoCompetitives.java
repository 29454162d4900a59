/*
 * Stores one entry's project unit name and id, project name, image, invitation id and an int
 * end_time, each returned unchanged by a getter.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class FindO2OInfoCompetitives implements Serializable {
    public String projectUnitName;
    public String project_name;
    /**
     * Stored as an int, not as a String like the insert_time fields elsewhere in this package.
     */
    public int end_time;
    public String project_image;
    public int projectUnitId;
    public int project_invitation_id;

    public String getProjectUnitName() {
        return projectUnitName;
    }

    public String getProject_name() {
        return project_name;
    }

    public int getEnd_time() {
        return end_time;
    }

    public String getProject_image() {
        return project_image;
    }

    public int getProjectUnitId() {
        return projectUnitId;
    }

    public int getProject_invitation_id() {
        return project_invitation_id;
    }
}
