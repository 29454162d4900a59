/*
 * Holds search results for nodes. Every field of a result, including the dates,
 * percentage_work_complete and ahead_or_lag, is a string, so any calculation needs parsing first.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class SearchSmNode implements Serializable {
    public List<Result> results;

    public static class Result implements Serializable {
        public String percentage_work_complete;
        public String start_date;
        public String end_date;
        public String task_name;
        public String actual_start;
        public String actual_end;
        public String ahead_or_lag;
        public String befor_day;
        public String sm_id;
        public String file_id;
    }
}
