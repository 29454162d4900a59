/*
 * Holds a list of notices, each with int status, type and level that read 0 when unset, plus a
 * title, a time, count text, marks text and an id.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MarkNotices implements Serializable {
    public List<MarkNotice> notices;

    public static class MarkNotice implements Serializable {
        public int status;
        public int type;
        public int level;
        public String title;
        public String insert_time;
        public String num;
        public String marksStr;
        public String extra_notice_id;
    }
}
