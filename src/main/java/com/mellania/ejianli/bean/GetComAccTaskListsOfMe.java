/*
 * Groups task names under a named heading: each TaskOfMeInfo holds a name and its TaskListsBean
 * entries, whose task_count is a String needing parsing before arithmetic.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetComAccTaskListsOfMe implements Serializable {
    public List<TaskOfMeInfo> taskOfMe;

    public static class TaskOfMeInfo implements Serializable {
        public List<TaskListsBean> taskLists;
        public String name;

        public static class TaskListsBean implements Serializable {
            public String task_name;
            public String task_count;
        }
    }
}
