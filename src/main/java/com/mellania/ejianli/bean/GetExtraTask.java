/*
 * Holds one Task with its description, people, files, a single Mark and the DesignBean it sits on.
 * Unlike most types in this package, Task and its nested types are inner classes, not static, so
 * each instance keeps a reference to its enclosing object.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetExtraTask implements Serializable {
    public Task task;

    /**
     * As an inner class, a Task can only be built on an outer instance, as in outer.new Task(),
     * and serializing it also writes that hidden outer reference, which is itself Serializable.
     */
    public class Task implements Serializable {
        public String task_name;
        public String expect_finish_time;
        public String task_result;
        public String task_desc;
        public List<User> users;
        public String create_user_name;
        public List<AssignImgsBean> assignImgs;
        public Mark mark;
        public DesignBean design;
        public String project_group_id;
        public String party_type;
        public String create_user_title;
        public String leader_id;
        public List<File> files;
        public String create_user_id;
        public String extra_task_id;
        public String task_confirm;
        public String task_confirm_time;
        public String task_finish;
        public String task_finish_time;
        public List<ReplyFilesBean> replyFiles;

        public class AssignImgsBean implements Serializable {
            public String mime;
        }

        public class DesignBean implements Serializable {
            public String project_name;
            public String code_name;
            public String mime_name;
            public String page1_img;
            /**
             * Width and height are ints that read 0 when unset, so code scaling by them should
             * check for 0 first.
             */
            public int page1_width;
            public int page1_height;
            public String floor_name;
            public String mime;
            public String file_id;
            public String file_type;
        }

        public class File implements Serializable {
            public String mime;
            public String type;
            public String extra_task_mime_id;
            public String name;
        }

        public class Mark implements Serializable {
            public String mime_mark_id;
            /**
             * page is an int and loc_x and loc_y are floats, so unset positions read 0 and 0.0.
             */
            public int page;
            public float loc_x;
            public float loc_y;
            public int color;
            public int mark_type;
            public String comment;
            public String file_id;
            public int module_type;
        }

        public class ReplyFilesBean implements Serializable {
            public String type;
            public String name;
            public String mime;
        }

        public class User implements Serializable {
            public String executor_type;
            public String name;
        }
    }
}
