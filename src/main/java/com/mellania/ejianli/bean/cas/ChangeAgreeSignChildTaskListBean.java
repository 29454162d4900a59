/*
 * Lists TaskBean entries, each with a taskId, a name, a status and an executor list.
 */
package com.mellania.ejianli.bean.cas;

import java.io.Serializable;
import java.util.List;

public class ChangeAgreeSignChildTaskListBean implements Serializable {
    public List<TaskBean> taskList;

    public static class TaskBean implements Serializable {
        public String name;
        public String status;
        public List<ExecuteUserListBean> executeUserList;
        public String taskId;

        /**
         * This ExecuteUserListBean holds only userName, a narrower shape than the detail bean's
         * nested class of the same name.
         */
        public static class ExecuteUserListBean implements Serializable {
            public String userName;
        }
    }
}
