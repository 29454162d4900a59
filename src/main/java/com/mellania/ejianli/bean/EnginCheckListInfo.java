/*
 * Wraps a message holding an int page count and a list of acceptance task entries. Callers reach
 * the data through getMsg, then getTotalPage or getAcceptanceTasks, and each getter returns its
 * field as stored.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class EnginCheckListInfo implements Serializable {
    public MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        public int totalPage;
        public List<EnginCheckListInfoAccepTasks> acceptanceTasks;

        public int getTotalPage() {
            return totalPage;
        }

        public List<EnginCheckListInfoAccepTasks> getAcceptanceTasks() {
            return acceptanceTasks;
        }
    }
}
