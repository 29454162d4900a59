/*
 * Wraps a list of JournalListInfoLogs under msg; getMsg().getLogs() throws NullPointerException if
 * msg is null and returns null if logs is unset.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class JournalListInfo implements Serializable {
    public MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        public List<JournalListInfoLogs> logs;

        public List<JournalListInfoLogs> getLogs() {
            return logs;
        }
    }
}
