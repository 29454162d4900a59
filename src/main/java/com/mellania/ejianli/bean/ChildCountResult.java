/*
 * Holds a list of ChildCountBean rows whose count is a string, so numeric use requires parsing.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ChildCountResult implements Serializable {
    public List<ChildCountBean> counts;

    public static class ChildCountBean implements Serializable {
        public String name;
        public String count;
        public String contractor_id;
    }
}
