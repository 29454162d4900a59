/*
 * Read-only list of task entries nested as msg, then taskOfMe. Each entry carries a task name, two
 * ids, a status and four time fields. All fields are private Strings with getters only, so nothing
 * in the class sets them and unset values read as null. Status and times must be parsed before
 * comparing.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MyCompletionTaskInfo implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        private List<TaskOfMe> taskOfMe;

        public List<TaskOfMe> getTaskOfMe() {
            return taskOfMe;
        }

        public static class TaskOfMe implements Serializable {
            private String task_name;
            private String com_acceptance_task_id;
            private String status;
            private String com_acceptance_task_user_id;
            /**
             * plan_end_time, finish_time, repeat_time and confirm_time are independent fields, and
             * any of them may be null if never set.
             */
            private String plan_end_time;
            private String finish_time;
            private String repeat_time;
            private String confirm_time;

            public String getTask_name() {
                return task_name;
            }

            public String getCom_acceptance_task_id() {
                return com_acceptance_task_id;
            }

            public String getStatus() {
                return status;
            }

            public String getCom_acceptance_task_user_id() {
                return com_acceptance_task_user_id;
            }

            public String getPlan_end_time() {
                return plan_end_time;
            }

            public String getFinish_time() {
                return finish_time;
            }

            public String getRepeat_time() {
                return repeat_time;
            }

            public String getConfirm_time() {
                return confirm_time;
            }
        }
    }
}
