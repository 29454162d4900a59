/*
 * Holds one TaskUser record of an executor's assignment: who assigned it, parent and child links,
 * times, status and attached files, all kept as Strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetBqqTaskUserInfo implements Serializable {
    public TaskUser taskUser;

    public static class TaskUser implements Serializable {
        public AssignerBean assigner;
        public String executor_id;
        /**
         * has_child, is_finish, critical and status are Strings, so flag checks compare text; the
         * int is_finish in GetBqqTaskTwoInfo is not interchangeable with these.
         */
        public String has_child;
        public String executor_level;
        /**
         * Links to another task user by id only; no object reference is held, so walking up the
         * chain means a lookup by that id.
         */
        public String parent_task_user_id;
        public String bqq_task_id;
        public String executor_unit_id;
        public String bqq_task_user_id;
        public List<File> files;
        public String assign_time;
        public String critical;
        public String task_name;
        public String assign_desc;
        public String is_finish;
        public String finish_time;
        public String reject_time;
        public String content;
        public String executor_name;
        public String executor_title;
        public String status;

        public static class AssignerBean implements Serializable {
            public String user_id;
            public String user_name;
        }

        public static class File implements Serializable {
            public String bqq_task_mime_id;
            public String type;
            public String checked;
            public String checked1;
            public String checked2;
            public String name;
            public String mime;
        }
    }
}
