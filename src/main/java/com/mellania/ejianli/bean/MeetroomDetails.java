/*
 * Carries a list of meetings nested as msg, then meetings; each entry holds a title, a creator
 * name, and start and end times. Every level has a getter over its public field and no setter, so
 * values arrive by direct assignment or deserialization.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MeetroomDetails implements Serializable {
    public MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        public List<MeetingsBean> meetings;

        public List<MeetingsBean> getMeetings() {
            return meetings;
        }

        public static class MeetingsBean implements Serializable {
            public String title;
            public String creater_name;
            /**
             * Start and end times stay as strings, so comparing or ordering meetings needs parsing
             * first.
             */
            public String start_time;
            public String end_time;

            public String getTitle() {
                return title;
            }

            public String getCreater_name() {
                return creater_name;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }
        }
    }
}
