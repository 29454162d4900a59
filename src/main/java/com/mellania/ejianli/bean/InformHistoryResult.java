/*
 * Holds a notice's summary and its list of history records; each record has a type, time, content,
 * unit, signatures, a reject marker and attached files.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class InformHistoryResult implements Serializable {
    public List<Record> records;
    public NoticeBean notice;

    public static class NoticeBean implements Serializable {
        public int notice_type;
        public String project_group_name;
        public String num;
    }

    public static class Record implements Serializable {
        public int record_type;
        public String record_time;
        public String content;
        public String record_unit_name;
        public String reply_work;
        /**
         * is_reject and record_type are ints, so they read 0 when not set.
         */
        public int is_reject;
        public String sign;
        public List<File> mimes;
        public String sign_leader;

        public static class File implements Serializable {
            public int type;
            public String mime;
            public String name;
        }
    }
}
