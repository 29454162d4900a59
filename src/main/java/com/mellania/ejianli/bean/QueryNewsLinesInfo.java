/*
 * Holds news items under msg, then news; each item has an id, a title, content, validate_startTime
 * text and an int status, all read through getters.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class QueryNewsLinesInfo implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        private List<NewsBean> news;

        /**
         * Returns the stored list, not a copy, so changes a caller makes persist in this bean.
         */
        public List<NewsBean> getNews() {
            return news;
        }

        public static class NewsBean implements Serializable {
            private String news_id;
            private String content;
            private String validate_startTime;
            private String title;
            /**
             * status is an int, so an item with no status reads as 0.
             */
            private int status;

            public String getNews_id() {
                return news_id;
            }

            public String getContent() {
                return content;
            }

            public String getValidate_startTime() {
                return validate_startTime;
            }

            public String getTitle() {
                return title;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
