/*
 * Wraps one ImplementTaskInfoTask inside msg; getMsg().getTask() reaches it and throws
 * NullPointerException if msg is null.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class ImplementTaskInfo implements Serializable {
    public MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        public ImplementTaskInfoTask task;

        public ImplementTaskInfoTask getTask() {
            return task;
        }
    }
}
