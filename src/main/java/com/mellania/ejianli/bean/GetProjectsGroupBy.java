/*
 * Holds eight separate lists of the same Building record type, one per category field, so code
 * that needs every project must walk all eight lists.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetProjectsGroupBy implements Serializable {
    public List<Building> houseBuildings;
    public List<Building> skirtBuildings;
    public List<Building> carParks;
    public List<Building> municipalGardens;
    public List<Building> hallways;
    public List<Building> roadProjects;
    public List<Building> municipalProjects;
    public List<Building> rqProjects;

    /**
     * Shared by all eight lists; it holds only a name and a project id, both Strings.
     */
    public static class Building implements Serializable {
        public String name;
        public String project_id;
    }
}
