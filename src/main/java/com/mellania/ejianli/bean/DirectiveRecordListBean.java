/*
 * Holds a list of records, each with an id, a comment and an insertion time as Strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class DirectiveRecordListBean implements Serializable {
    public List<RecordBean> records;

    public static class RecordBean implements Serializable {
        public String notice_directive_record_id;
        public String comment;
        public String insert_time;
    }
}
