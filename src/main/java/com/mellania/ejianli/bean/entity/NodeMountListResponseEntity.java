package com.mellania.ejianli.bean.entity;

import java.util.List;

public class NodeMountListResponseEntity {

    public List<TaskListBean> taskList;

    public static class TaskListBean {

        public String task_name;//挂接名称
        public int node_id;
        /**
         * relation_id and foreign_task_id are Strings while node_id is an int.
         */
        public String relation_id;
        public int foreign_task_classify;//挂接类型
        public int foreign_task_module_id;
        public String insert_time;
        public String foreign_task_id;
        public int insert_user_id;
    }
}
