/*
 * Holds one page of post summaries with the page count; each post carries its own nested list of
 * mime entries.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetSmBBSLists implements Serializable {
    public List<Post> posts;
    public int totalPage;

    public static class Post implements Serializable {
        public String post_name;
        public String user_pic;
        public String user_name;
        public String insert_time;
        public String post_content;
        public String viewed_number;
        /**
         * Here prais_number and reply_number are ints that read 0 when unset, while viewed_number
         * is a String that reads null.
         */
        public int prais_number;
        public int reply_number;
        public String file_name;
        public String node_name;
        public List<MimesBean> mimes;
        public String bbs_id;

        /**
         * Declared inside Post, so it is a different type from the mime holders in the other post
         * classes even though each has only a mime String.
         */
        public static class MimesBean implements Serializable {
            public String mime;
        }
    }
}
