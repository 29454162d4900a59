/*
 * Read-only wrapper around one news item, read as getMsg().getNews(), with a title, content and a
 * start time. There are only getters, so values arrive by deserialization or reflection.
 * validate_startTime mixes underscore and camel case, and any mapping by field name must match
 * that exact spelling.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class NewsInfo implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        private NewsBean news;

        public NewsBean getNews() {
            return news;
        }

        public static class NewsBean implements Serializable {
            private String title;
            private String content;
            private String validate_startTime;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getValidate_startTime() {
                return validate_startTime;
            }
        }
    }
}
