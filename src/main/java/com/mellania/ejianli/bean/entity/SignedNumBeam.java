package com.mellania.ejianli.bean.entity;

import java.io.Serializable;

public class SignedNumBeam implements Serializable {

    /**
     * msg : {"signStatus":{"total":2,"no_sign_count":2}}
     * success : true
     * unixTimestamp : 1538361506
     * errcode : 0
     */

    public MsgBean msg;
    public boolean success;
    /**
     * Epoch seconds fit in this int up to 2147483647.
     */
    public int unixTimestamp;
    public int errcode;

    public static class MsgBean implements Serializable{
        /**
         * signStatus : {"total":2,"no_sign_count":2}
         */

        public SignStatusBean signStatus;

        public static class SignStatusBean {
            /**
             * total : 2
             * no_sign_count : 2
             */

            public int total;
            /**
             * In the sample, no_sign_count equals total (2 of 2).
             */
            public int no_sign_count;

        }
    }
}
