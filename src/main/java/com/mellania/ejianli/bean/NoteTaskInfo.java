package com.mellania.ejianli.bean;

import java.util.List;

/**
 * Response wrapper: errcode sits beside msg, which carries one page of tasks. msg stays null and
 * errcode stays 0 until they are assigned.
 */
public class NoteTaskInfo {

    private MsgEntity msg;
    private int errcode;

    public void setMsg(MsgEntity msg) {
        this.msg = msg;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public MsgEntity getMsg() {
        return msg;
    }

    public int getErrcode() {
        return errcode;
    }

    /**
     * One page of results. Nothing here checks that curPage lies within 1..totalPage or that tasks
     * holds totalRecorder entries.
     */
    public static class MsgEntity {
        private int totalRecorder;
        private int curPage;
        private int totalPage;

        public void setTotalRecorder(int totalRecorder) {
            this.totalRecorder = totalRecorder;
        }

        public void setCurPage(int curPage) {
            this.curPage = curPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public void setTasks(List<NoteTasksEntity> tasks) {
            this.tasks = tasks;
        }

        public int getTotalRecorder() {
            return totalRecorder;
        }

        public int getCurPage() {
            return curPage;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public List<NoteTasksEntity> getTasks() {
            return tasks;
        }

        /**
         * Declared after its accessors, which Java allows, so moving it changes nothing. It starts
         * null, not empty, until setTasks is called.
         */
        private List<NoteTasksEntity> tasks;

        /**
         * project_task_id and link_task_id are public with no accessors, so callers read and write
         * them directly. The other fields go through getters and setters.
         */
        public static class NoteTasksEntity {
            public String project_task_id ;
            public String link_task_id ;
            private String manager_confirmed;
            private String name;
            private String code_name;
            private int task_code_attr_id;
            private int is_recheck;
            /**
             * The time values are plain ints here, while other beans hold times as Strings, so a
             * value outside the int range can't be stored.
             */
            private int expected_end_time ;
            private int confirmed_time;

            public int getConfirmed_time() {
                return confirmed_time;
            }

            public void setConfirmed_time(int confirmed_time) {
                this.confirmed_time = confirmed_time;
            }

            public String getManager_confirmed() {
                return manager_confirmed;
            }

            public void setManager_confirmed(String manager_confirmed) {
                this.manager_confirmed = manager_confirmed;
            }

            public void setReal_finish_time(int real_finish_time) {
                this.real_finish_time = real_finish_time;
            }

            public void setIs_finish(int is_finish) {
                this.is_finish = is_finish;
            }

            public void setRequired_doc_status(int required_doc_status) {
                this.required_doc_status = required_doc_status;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setCode_name(String code_name) {
                this.code_name = code_name;
            }

            public void setTask_code_attr_id(int task_code_attr_id) {
                this.task_code_attr_id = task_code_attr_id;
            }

            public void setIs_recheck(int is_recheck) {
                this.is_recheck = is_recheck;
            }

            public void setExpected_end_time(int expected_end_time) {
                this.expected_end_time = expected_end_time;
            }

            public int getReal_finish_time() {
                return real_finish_time;
            }

            public int getIs_finish() {
                return is_finish;
            }

            public int getRequired_doc_status() {
                return required_doc_status;
            }

            public String getName() {
                return name;
            }

            public String getCode_name() {
                return code_name;
            }

            public int getTask_code_attr_id() {
                return task_code_attr_id;
            }

            public int getIs_recheck() {
                return is_recheck;
            }

            public int getExpected_end_time() {
                return expected_end_time;
            }

            private int real_finish_time;
            private int is_finish;
            private int required_doc_status;
        }
    }
}
