/*
 * Holds a scene task's id, finish string and status string, along with its list of Task entries.
 * Each entry can also carry an AddTelmplateCaChe object.
 */
package com.mellania.ejianli.bean;

import com.mellania.ejianli.ui.sitemanagement.AddTelmplateCaChe;
import java.io.Serializable;
import java.util.List;

public class SceneTaskLists implements Serializable {
    public List<Task> taskLists;
    public String scene_task_id;
    public String finish;
    public String status;

    /**
     * Task is declared without static, so code that creates a Task needs an enclosing
     * SceneTaskLists instance. Java serialization of a Task also writes that enclosing instance.
     */
    public class Task implements Serializable {
        public String project_name;
        public String template_name;
        public String create_user_name;
        public AddTelmplateCaChe addTelmplateCaChe;
        public String result;
        public String id;
        public String bao_id;
        public String scene_task_list_id;
        public String insert_time;
    }
}
