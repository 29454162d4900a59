/*
 * Holds a list of activity entries and an int total; every count in each entry, including
 * this_month_active, is a String that callers must parse.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetStUserActiveLists implements Serializable {
    public int totalRecorder;
    public List<Active> activeLists;

    public static class Active implements Serializable {
        public String name;
        public String active_count;
        public String this_month_active;
        public String all_active_count;
        public String all_reject_count;
    }
}
