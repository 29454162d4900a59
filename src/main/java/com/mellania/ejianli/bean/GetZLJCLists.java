/*
 * Holds one page of task entries with the total and current page as ints; each entry has a status,
 * ids, model, user, titles and several times, all as Strings, so callers parse any date or status.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetZLJCLists implements Serializable {
    public int totalRecorder;
    public int curPage;
    public List<TaskInfo> taskLists;

    public static class TaskInfo implements Serializable {
        public String status;
        public String patrol_id;
        public String model;
        public String be_patrol_user;
        public String titile;
        public String patrol_date;
        public String sign_time;
        public String rectification_titile;
        public String rectification_time;
        public String finish_time;
    }
}
