/*
 * Holds the detail of one reply: ids linking it to its post, author info, content, counters and a
 * list of mime entries.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetSmBBSReplyDatail implements Serializable {
    public String user_id;
    public String bbs_reply_id;
    public String bbs_id;
    /**
     * Unlike GetSmBBSDetails, viewed_number and reply_number here are ints, so they read 0 when
     * unset rather than null.
     */
    public int prais_number;
    public int reply_number;
    public String post_name;
    public String user_pic;
    public String user_name;
    public String insert_time;
    public String post_content;
    public int viewed_number;
    public List<Mime> mimes;

    public static class Mime implements Serializable {
        public String mime;
    }
}
