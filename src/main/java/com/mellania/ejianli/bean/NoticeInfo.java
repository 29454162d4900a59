/*
 * Wraps one page of notices under msg beside totalPage, an int that reads 0 when unset, while the
 * notices list reads null.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class NoticeInfo implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        private int totalPage;
        private List<NoticeInfoNotice> notices;

        public int getTotalPage() {
            return totalPage;
        }

        public List<NoticeInfoNotice> getNotices() {
            return notices;
        }
    }
}
