/*
 * Holds one page of tasks with an int totalPage, curPage and totalRecorder; each task has file and
 * task details, an is_private String, end_date and befor_day.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetBLSmWarningTaskLists implements Serializable {
    public int totalPage;
    public int curPage;
    public List<Task> tasks;
    public int totalRecorder;

    public static class Task implements Serializable {
        public String file_id;
        public String file_name;
        public String is_private;
        public String sm_id;
        public String number;
        public String task_name;
        public String end_date;
        public String befor_day;
    }
}
