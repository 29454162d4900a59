/*
 * Holds a list of analyze entries with id, name, file id, time, type and user details as Strings,
 * plus an int my_task.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetAnalyzeLists implements Serializable {
    public List<AnalyzeList> analyzeLists;

    public static class AnalyzeList implements Serializable {
        public String sm_analyze_id;
        public String analyze_name;
        public String file_id;
        public String insert_time;
        public String type;
        public String user_name;
        public String user_type;
        public int my_task;
    }
}
