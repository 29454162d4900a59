/*
 * Describes one child task: its name, description, expected finish time, status and the users
 * executing it.
 */
package com.mellania.ejianli.bean.cas;

import com.mellania.ejianli.bean.BaseMimeBean;
import java.io.Serializable;
import java.util.List;

public class ChangeAgreeSignChildTaskDetailBean implements Serializable {
    public TaskDetailBean taskDetails;

    public static class TaskDetailBean implements Serializable {
        public String name;
        public String description;
        public String expectFinishTime;
        public String status;
        public List<ExecuteUserListBean> executeUserList;

        public static class ExecuteUserListBean implements Serializable {
            public String userId;
            public String status;
            public String executeResult;
            /**
             * Each executor carries two separate BaseMimeBean lists, mimeList and multiMimeList,
             * and this class keeps them independent.
             */
            public List<BaseMimeBean> mimeList;
            public List<BaseMimeBean> multiMimeList;
        }
    }
}
