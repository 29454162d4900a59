/*
 * Wraps a project's status as two flags, percentProjectFlag and recheckedProjectFlag, both kept as
 * strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class StProjectIsFinish implements Serializable {
    public ProjectStatusBean projectStatus;

    public static class ProjectStatusBean implements Serializable {
        public String percentProjectFlag;
        public String recheckedProjectFlag;
    }
}
