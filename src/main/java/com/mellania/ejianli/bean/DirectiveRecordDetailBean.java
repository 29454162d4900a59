/*
 * Wraps one record made of a comment and a list of attached mime entries, each giving type, name,
 * mime text and its own id.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class DirectiveRecordDetailBean implements Serializable {
    public RecordBean record;

    public static class RecordBean implements Serializable {
        public String comment;
        public List<MimeBean> recordMimes;

        public static class MimeBean implements Serializable {
            public String type;
            public String name;
            public String mime;
            public String notice_directive_mime_id;
        }
    }
}
