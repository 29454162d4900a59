/*
 * Holds the full detail of one post: author, text, counters, collect and praise flags, and a list
 * of attached mime entries.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetSmBBSDetails implements Serializable {
    public String is_collect;
    public String bbs_id;
    public String user_id;
    public String is_praise;
    /**
     * Only prais_number is an int; viewed_number and reply_number are Strings, and is_collect and
     * is_praise are Strings rather than booleans.
     */
    public int prais_number;
    public String post_name;
    public String user_pic;
    public String user_name;
    public String insert_time;
    public String post_content;
    public String file_name;
    public String sm_name;
    public String viewed_number;
    public String reply_number;
    public List<Mime> mimes;

    public static class Mime implements Serializable {
        public String mime;
    }
}
