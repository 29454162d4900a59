/*
 * Wraps a single TaskResultDetailsInfoTask under msg.task. Both are read-only through getters and
 * null until deserialized.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class TaskResultDetailsInfo implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        private TaskResultDetailsInfoTask task;

        public TaskResultDetailsInfoTask getTask() {
            return task;
        }
    }
}
