/*
 * Holds one page of post entries with the page count; each entry has the fields of a post summary
 * plus browser_time, and keeps its own nested list of mime entries.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetSmBBSOfMe implements Serializable {
    public List<PostList> postLists;
    public int totalPage;

    public static class PostList implements Serializable {
        public String post_name;
        public String user_pic;
        public String user_name;
        /**
         * The one field this entry has beyond those of GetSmBBSLists.Post; like the other times it
         * is a String.
         */
        public String browser_time;
        public String insert_time;
        public String post_content;
        public String viewed_number;
        public int prais_number;
        public int reply_number;
        public List<MimesBean> mimes;
        public String bbs_id;
        public String file_name;
        public String node_name;

        /**
         * A separate type from GetSmBBSLists.Post.MimesBean despite the same shape, so a list of
         * one cannot be assigned to a field of the other.
         */
        public static class MimesBean implements Serializable {
            public String mime;
        }
    }
}
