/*
 * Wraps the users a task can be assigned to under msg.taskCanAssignUsers. Both msg and the list
 * are read-only here and null until deserialized.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class SelectDistributionPerInfo implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        private List<SelectDisPerTaskUsers> taskCanAssignUsers;

        public List<SelectDisPerTaskUsers> getTaskCanAssignUsers() {
            return taskCanAssignUsers;
        }
    }
}
