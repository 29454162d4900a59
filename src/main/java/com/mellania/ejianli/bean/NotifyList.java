/*
 * Read-only list of notice entries plus an int total count. confirm_num and total_num are Strings
 * here, though NoticeDetail declares fields with the same names as int, so moving values between
 * them needs parsing.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class NotifyList implements Serializable {
    private int totalRecorder;
    private List<User> notices;

    public int getTotalRecorder() {
        return totalRecorder;
    }

    public List<User> getNotices() {
        return notices;
    }

    public static class User implements Serializable {
        private String title;
        private String insert_time;
        private String confirm_num;
        private String total_num;
        /**
         * party_notice_id is the one int field in each entry and reads 0 when unset.
         */
        private int party_notice_id;

        public String getTitle() {
            return title;
        }

        public String getInsert_time() {
            return insert_time;
        }

        public String getConfirm_num() {
            return confirm_num;
        }

        public String getTotal_num() {
            return total_num;
        }

        public int getParty_notice_id() {
            return party_notice_id;
        }
    }
}
