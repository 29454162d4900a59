/*
 * Holds one page of tasks under msg, with totalPage and a tasks list. Each task entry gives its
 * ids, its name, the creator's name, title and unit, and its expected, finish and confirm times.
 * Everything is private with getters only, so the values come from whatever fills the fields
 * directly. Callers must null-check msg and tasks.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ReleaseTaskInfo implements Serializable {
    private MsgEntity msg;

    public MsgEntity getMsg() {
        return msg;
    }

    public static class MsgEntity implements Serializable {
        /**
         * totalPage is an int, so an unset count reads as 0 and cannot be told apart from an empty
         * result.
         */
        private int totalPage;
        private List<TasksEntity> tasks;

        public int getTotalPage() {
            return totalPage;
        }

        public List<TasksEntity> getTasks() {
            return tasks;
        }

        public static class TasksEntity implements Serializable {
            private String extra_task_id;
            private String create_user_unit_name;
            private String create_user_title;
            private String create_user_name;
            private String extra_mark_id;
            private String task_name;
            /**
             * The three time fields are plain text, so ordering or comparing them needs parsing
             * first.
             */
            private String expect_finish_time;
            private String task_finish_time;
            private String task_confirm_time;

            public String getExtra_task_id() {
                return extra_task_id;
            }

            public String getCreate_user_unit_name() {
                return create_user_unit_name;
            }

            public String getCreate_user_title() {
                return create_user_title;
            }

            public String getCreate_user_name() {
                return create_user_name;
            }

            public String getExtra_mark_id() {
                return extra_mark_id;
            }

            public String getTask_name() {
                return task_name;
            }

            public String getExpect_finish_time() {
                return expect_finish_time;
            }

            public String getTask_finish_time() {
                return task_finish_time;
            }

            public String getTask_confirm_time() {
                return task_confirm_time;
            }
        }
    }
}
