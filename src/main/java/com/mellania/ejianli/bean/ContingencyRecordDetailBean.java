package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of one record: the same fields as a list entry, plus its attached files in mimes.
 */
public class ContingencyRecordDetailBean implements Serializable {

    public RecordDetailBean recordDetails;

    public static class RecordDetailBean implements Serializable {
        public String emergency_id;
        public String record_id;
        public String record_content;
        public String record_title;
        public String insert_time;
        public String insert_user_id;
        public String insert_user_name;
        public List<MimeBean> mimes;

        /**
         * One attachment; it carries its own mime_id together with record_id.
         */
        public static class MimeBean implements Serializable {
            public String mime;
            public String mime_id;
            public String record_id;
            public String name;
            public String type;
        }
    }
}
