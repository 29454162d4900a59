/*
 * Read-only detail of one notice: title, content, an int insert time, confirm and total counts,
 * and a list of mine entries. The outer fields are private with getters, but mine exposes public
 * fields, so entries in the list can be changed in place.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class NoticeDetail implements Serializable {
    private String title;
    private String content;
    private int insert_time;
    private int confirm_num;
    private int total_num;
    private List<NoticeDetail.mine> noticeMimes;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getInsert_time() {
        return insert_time;
    }

    public int getConfirm_num() {
        return confirm_num;
    }

    public int getTotal_num() {
        return total_num;
    }

    public List<NoticeDetail.mine> getNoticeMimes() {
        return noticeMimes;
    }

    public static class mine implements Serializable {
        public int type;
        public String mime;
        public String name;
    }
}
