/*
 * Holds a list of entries, each only a time string.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class PathDataByMonth implements Serializable {
    public List<TimeInfo> pathData;

    public static class TimeInfo implements Serializable {
        public String time;
    }
}
