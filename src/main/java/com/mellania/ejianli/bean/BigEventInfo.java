package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 大事记 事件列表
 */
public class BigEventInfo {

    /**
     * The outer wrapper is not Serializable; only the nested types are.
     */
    public int errcode;
    public BigDetails msg;



    public static class BigDetails implements Serializable
    {
        public List<BigEvent_nts> events;

        public static class BigEvent_nts implements Serializable
        {
            /**
             * event_id : 801
             * type : ZJSJJ
             * event_title : 中间审计进场
             * is_public : 1
             * event_time : 2017/05/12 00:00:00
             */
            public String is_public;
            /**
             * Held as text like "2017/05/12 00:00:00", not as a number.
             */
            public String event_time;
            public String insert_user;/*事件发起人*/
            public String type;
            public String event_title;
            public String event_id;
        }
    }
}
