package com.mellania.ejianli.bean;

import java.util.List;

public class MeettingRoomFreetimeInfo {

    public MsgBean msg;
    public int errcode;

    public static class MsgBean {
        public List<FreesBean> frees;


        /**
         * One free slot. start, end and minutes all stay strings.
         */
        public static class FreesBean {

            public String minutes;
            public String start;
            public String end;


        }
    }
}
