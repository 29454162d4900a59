/*
 * Pairs a project group id with a name in a serializable nested holder, and the outer class holds
 * nothing.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class GetjtProjecct implements Serializable {

    public static class ProjectInfo implements Serializable {
        public String project_group_id;
        public String name;
    }
}
