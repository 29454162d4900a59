/*
 * Holds in msg the project name plus a name and a user field for each of four roles: build,
 * design, supervisor and construction.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class JiaoDiDetail implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public String project_name;
        public String build_name;
        public String build_user;
        public String design_name;
        public String design_uesr;
        public String supervisor_name;
        public String supervisor_user;
        public String construction_name;
        public String construction_user;
    }
}
