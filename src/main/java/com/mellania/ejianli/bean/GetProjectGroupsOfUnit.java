/*
 * Carries a list of group records, each with an image, name and area as Strings, plus an int
 * record total.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetProjectGroupsOfUnit implements Serializable {
    public int totalRecorder;
    public List<GroupInfo> groups;

    public static class GroupInfo implements Serializable {
        public String img1;
        public String name;
        public String area;
    }
}
