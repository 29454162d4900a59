/*
 * Models one task reached through msg, then task. The task carries its name, timing, status text,
 * place fields, a list of assigned users and a list of attached media. Every level is Serializable
 * and has getters only. Callers read it from the top down and must null-check msg and task before
 * touching the inner fields.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class PersonalTaskInfo implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        private TaskBean task;

        public TaskBean getTask() {
            return task;
        }

        public static class TaskBean implements Serializable {
            /**
             * Each entry is a PersonalTaskInfoUsers record; the list stays null, not empty, when
             * nothing has filled it.
             */
            private List<PersonalTaskInfoUsers> users;
            private String task_name;
            private String expected_dt;
            private String applied_to;
            private String comments;
            private String project_name;
            private String unit_name;
            private String room_code;
            private String task_status;
            private String reject_reason;
            private List<PersonalTaskInfoMimes> mimes;

            /**
             * Returns the stored list itself, not a copy, so changes a caller makes show up in
             * this bean.
             */
            public List<PersonalTaskInfoUsers> getUsers() {
                return users;
            }

            public String getTask_name() {
                return task_name;
            }

            public String getExpected_dt() {
                return expected_dt;
            }

            public String getApplied_to() {
                return applied_to;
            }

            public String getComments() {
                return comments;
            }

            public String getProject_name() {
                return project_name;
            }

            public String getUnit_name() {
                return unit_name;
            }

            public String getRoom_code() {
                return room_code;
            }

            public String getTask_status() {
                return task_status;
            }

            public String getReject_reason() {
                return reject_reason;
            }

            public List<PersonalTaskInfoMimes> getMimes() {
                return mimes;
            }
        }
    }
}
