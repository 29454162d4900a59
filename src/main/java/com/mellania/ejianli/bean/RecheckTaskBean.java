/*
 * One page of recheck tasks with totalPage and totalRecorder counts; these are plain ints that are
 * not derived from taskLists and default to 0 when unset.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class RecheckTaskBean implements Serializable {
    public List<TaskListsBean> taskLists;
    public int totalPage;
    public int totalRecorder;

    public static class TaskListsBean implements Serializable {
        public String scene_recheck_task_id;
        public String status;
        public String alias;
        public String project_name;
        public String address;
        public String task_user_name;
        public String date;
    }
}
