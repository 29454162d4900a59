/*
 * Holds a list of scene tasks with id, name, user name and an int status, plus an int
 * totalRecorder.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetBLOfSceneTaskLists implements Serializable {
    public List<TaskListsBean> taskLists;
    public int totalRecorder;

    public static class TaskListsBean implements Serializable {
        public String scene_task_id;
        public String task_name;
        public int status;
        public String user_name;
    }
}
