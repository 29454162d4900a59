/*
 * Holds one page of task entries with the total and current page as ints; each entry has an id,
 * type, main and sponsor names and except_time, all Strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetYDJJTaskLists implements Serializable {
    public List<TaskInfo> tasks;
    public int totalRecorder;
    public int curPage;

    public static class TaskInfo implements Serializable {
        public String monthly_price_main_task_id;
        public String type;
        public String main_name;
        public String sponsor_name;
        public String except_time;
    }
}
