/*
 * Holds one page of entries, each pairing two replies' details along with post name and ids, plus
 * the page count.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetSmBBSReplyToMe implements Serializable {
    public List<ReplyToMeList> replyToMeLists;
    public int totalPage;

    public static class ReplyToMeList implements Serializable {
        /**
         * Fields come in pairs, be_reply_* and reply_*, each with its own picture, name, time and
         * content; bbs_reply_id and be_bbs_reply_id are likewise separate ids.
         */
        public String be_reply_user_pic;
        public String be_reply_user_name;
        public String be_reply_time;
        public String be_reply_content;
        public String bbs_reply_id;
        public String reply_content;
        public String reply_user_pic;
        public String reply_user_name;
        public String reply_time;
        public String be_bbs_reply_id;
        public String post_name;
        public String bbs_id;
    }
}
