/*
 * Holds a list of replies plus an int total; each reply nests two lists, one of replies to that
 * reply and one of its mime entries.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetSmBBSReplyLists implements Serializable {
    public int totalRecorder;
    public List<ReplyList> replyLists;

    /**
     * Not static, so every ReplyList keeps a hidden reference to a GetSmBBSReplyLists and can only
     * be created through one; serializing it also serializes that outer object.
     */
    public class ReplyList implements Serializable {
        public String floor_number;
        public String user_pic;
        public String user_id;
        public String user_name;
        /**
         * reply_number is an int that reads 0 when unset, while prais_number, tread_number and
         * viewed_number are Strings.
         */
        public int reply_number;
        public String tread_number;
        public String reply_content;
        public String bbs_reply_id;
        public String viewed_number;
        public String reply_time;
        public String mime_number;
        public String prais_number;
        /**
         * Typed as ArrayList rather than List, so only an ArrayList or a subclass of it can be
         * assigned here.
         */
        public ArrayList<ReplyReply> reply_replys;
        public ArrayList<Mime> reply_mimes;

        /**
         * Also not static, so each Mime and each ReplyReply needs an enclosing ReplyList, which in
         * turn needs a GetSmBBSReplyLists.
         */
        public class Mime implements Serializable {
            public String mime;
        }

        public class ReplyReply implements Serializable {
            public String reply_user_id;
            public String reply_user_name;
            public String be_repled_user_id;
            public String be_repled_user_name;
            public String reply_content;
        }
    }
}
