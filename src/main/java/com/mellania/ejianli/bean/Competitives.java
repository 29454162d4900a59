package com.mellania.ejianli.bean;

/**
 * Unlike the other beans here, its fields are private with accessors and it does not implement
 * Serializable, so it cannot be passed where a Serializable is required.
 */
public class Competitives {

    private int projectUnitId;
    private int project_invitation_id;
    private String budget;
    private String city_name;
    private String project_name;
    private String keywords;
    /**
     * Held as an int, so it cannot store values above 2147483647.
     */
    private int end_time;
    private String projectUnitName;
    private String project_image;

    /**
     * budget, city_name, project_name and keywords are consecutive String parameters, so swapping
     * two of them still compiles. Pass arguments in field order.
     */
    public Competitives(int projectUnitId, int project_invitation_id, String budget, String city_name, String project_name,
                        String keywords, int end_time, String projectUnitName, String project_image) {
        this.projectUnitId = projectUnitId;
        this.project_invitation_id = project_invitation_id;
        this.budget = budget;
        this.city_name = city_name;
        this.project_name = project_name;
        this.keywords = keywords;
        this.end_time = end_time;
        this.projectUnitName = projectUnitName;
        this.project_image = project_image;
    }

    /**
     * Leaves both ids and end_time at 0 and every string null.
     */
    public Competitives() {
    }

    public int getProjectUnitId() {
        return projectUnitId;
    }

    public void setProjectUnitId(int projectUnitId) {
        this.projectUnitId = projectUnitId;
    }

    public int getProject_invitation_id() {
        return project_invitation_id;
    }

    public void setProject_invitation_id(int project_invitation_id) {
        this.project_invitation_id = project_invitation_id;
    }

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public String getProjectUnitName() {
        return projectUnitName;
    }

    public void setProjectUnitName(String projectUnitName) {
        this.projectUnitName = projectUnitName;
    }

    public String getProject_image() {
        return project_image;
    }

    public void setProject_image(String project_image) {
        this.project_image = project_image;
    }

    @Override
    public String toString() {
        // Gives comma-separated name=value pairs with no class name or braces. Null strings print
        // as "null".
        return "projectUnitId=" + projectUnitId + ", project_invitation_id=" + project_invitation_id +
                ", budget=" + budget + ", city_name=" + city_name + ", project_name=" + project_name +
                ", keywords=" + keywords + ", end_time=" + end_time + ", projectUnitName=" + projectUnitName +
                ", project_image=" + project_image;
    }
}
