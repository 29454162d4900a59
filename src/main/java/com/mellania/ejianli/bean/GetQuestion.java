/*
 * Holds one question with its text, status, audit and author fields, plus three lists: attachments
 * added with the question, attachments added with the reply, and reject entries.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetQuestion implements Serializable {
    public String title;
    public String content;
    public String reply_opinion;
    /**
     * InsertMime and ReplyMime declare the same four fields but are distinct types, so a list of
     * one cannot be assigned to a field of the other.
     */
    public List<InsertMime> insert_mime;
    public List<ReplyMime> reply_mimes;
    /**
     * Each entry carries only reject_user; the Reject type below, with name, opinion and time, is
     * not the element type of this list.
     */
    public List<QuestionRejectBean> questionReject;
    public String tendering_title;
    public String insert_name;
    public String insert_time;
    public String status;
    public String auditor_user;
    public String tendering_id;

    public static class InsertMime implements Serializable {
        public String mime_type;
        public String mime;
        public String tendering_question_mime_id;
        public String name;
    }

    public static class QuestionRejectBean implements Serializable {
        public String reject_user;
    }

    public static class Reject implements Serializable {
        public String reject_user_name;
        public String reject_opinion;
        public String reject_time;
    }

    public static class ReplyMime implements Serializable {
        public String mime_type;
        public String mime;
        public String tendering_question_mime_id;
        public String name;
    }
}
