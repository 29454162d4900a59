/*
 * Pairs a floor name with a list of sections, each section holding only its name.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class TaskFloorResult implements Serializable {
    public List<Section> sections;
    public String floorName;

    public static class Section implements Serializable {
        public String sectionName;
    }
}
