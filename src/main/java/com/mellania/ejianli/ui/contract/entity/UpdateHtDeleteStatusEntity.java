package com.mellania.ejianli.ui.contract.entity;

import java.util.List;

/**
 * Response envelope; here errorMsg is typed int, unlike the other envelopes.
 */
public class UpdateHtDeleteStatusEntity {

    public int errorMsg;
    public Msg msg;
    public boolean success;
    public String unixTimestamp;

    public static class Msg {

        /**
         * Id/name pairs returned inside msg.
         */
        public List<Options> options;

        public static class Options {
            public String id;
            public String name;
        }
    }
}
