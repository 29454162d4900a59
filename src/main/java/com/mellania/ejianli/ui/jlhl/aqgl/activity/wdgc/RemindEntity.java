package com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc;

import java.io.Serializable;

/**
 * Reply wrapper with the record in msg.remind. Every remind field stays a string, so the reader
 * parses numbers and times itself.
 */
public class RemindEntity implements Serializable {
    public String errcode;
    public String unixTimestamp;
    public boolean success;
    public String errorMsg;

    public Msg msg;

    public static class Msg {
        public Remind remind;

        public static class Remind {
            public String insertTime;
            public String projectGroupId;
            public String updateTime;
            public String userId;
            public String status;
            public String cycleDay;
            public String safetyDangerEvaluateRemindId;
            public String unitId;
            public String dangerousTaskNodeId;
            public String updateUserId;
        }
    }
}
