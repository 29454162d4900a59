/*
 * Holds a page of notices with the total page count; each notice has its status, level, insert
 * time, title and id as strings behind plain getters.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MeasureRectificationNoticeInfo implements Serializable {
    public List<NoticesEntity> notices;
    public int totalPage;

    public List<NoticesEntity> getNotices() {
        return notices;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public static class NoticesEntity implements Serializable {
        public String status;
        /**
         * status and level are strings here, unlike the int status and level in MarkNotices, so
         * values from the two types compare only after conversion.
         */
        public String level;
        public String insert_time;
        public String title;
        public String extra_notice_id;

        public String getStatus() {
            return status;
        }

        public String getLevel() {
            return level;
        }

        public String getInsert_time() {
            return insert_time;
        }

        public String getTitle() {
            return title;
        }

        public String getExtra_notice_id() {
            return extra_notice_id;
        }
    }
}
