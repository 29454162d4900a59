package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Holds an overall TotalBean, a list of XsBean rows named by xname, and a list of ColorsBean key
 * and color pairs.
 */
public class WorkOrderCountBean implements Serializable {
    public TotalBean total;
    public List<ColorsBean> colors;
    public List<XsBean> xs;

    public static class XsBean implements Serializable {
        public String xname;
        /**
         * Counts and hours are Strings, so any numeric use must parse them first.
         */
        public String total_count;
        public String executing_count;
        public String finish_count;
        public String rework_count;
        public String hours;
    }

    public static class TotalBean implements Serializable {
        public String total_count;
        public String finish_count;
        public String executing_count;
        public String rework_count;
        public String hours;
    }

    public static class ColorsBean implements Serializable {
        /**
         * Nothing in this class links a ColorsBean key to an XsBean or TotalBean field.
         */
        public String key;
        public String color;
    }
}
