/*
 * Holds one risk-management entry under rm with its result text, finish fields and two media
 * lists. mimes entries have a type and a mime, and replyMimes entries also carry an int
 * risk_management_mime_id.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class RiskTaskInfo implements Serializable {
    public RmEntity rm;

    public static class RmEntity implements Serializable {
        public String name;
        public String risk_management_id;
        public String result;
        public List<MimesEntity> mimes;
        public String is_finish;
        public String expected_end_time;
        public String real_finish_time;
        public List<ReplyMimesEntity> replyMimes;

        public static class MimesEntity implements Serializable {
            public int type;
            public String mime;
        }

        public static class ReplyMimesEntity implements Serializable {
            public int risk_management_mime_id;
            public int type;
            public String mime;
        }
    }
}
