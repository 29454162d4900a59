package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Each RecordBean is an inner, non-static class, so it can only be created through an enclosing
 * ContingencyRecordBean.
 */
public class ContingencyRecordBean implements Serializable {

    public List<RecordBean> recordList;

    public class RecordBean implements Serializable{
        public String emergency_id;
        public String record_id;
        public String record_content;
        public String record_title;
        public String insert_time;
        public String insert_user_id;
        public String insert_user_name;

    }
}
