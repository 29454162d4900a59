package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class HtmlTaskListBean implements Serializable {

    /**
     * projectTaskId : 6659
     * template_name : 项目部巡检表
     * manager_added : 0
     * template_id : 2672
     * name : 项目部巡检表
     */

    public List<TasksBean> tasks;

    public static class TasksBean implements Serializable {
        /**
         * projectTaskId : 6659
         * project_task_id : 97
         * link_task_id : 94
         * constructor_visible : 1
         * template_name : 项目部巡检表
         * managerAdded : 1
         * manager_added : 0
         * main_code_type : 17
         * important : 0
         * template_id : 2672
         * name : 项目部巡检表
         */

        public String projectTaskId;
        /**
         * projectTaskId (String) and project_task_id (int) are separate values, 6659 and 97 in the
         * sample. managerAdded and manager_added also differ there, 1 and 0.
         */
        public int project_task_id;
        public int link_task_id;
        public int constructor_visible;
        public String template_name;
        public int managerAdded;
        public int manager_added;
        public int main_code_type;
        public int important;
        /**
         * Text, while the other ids in this bean are ints.
         */
        public String template_id;
        public String name;
    }
}
