/*
 * Wraps a MsgBean that wraps one UserBean of profile fields, with getters that return each field
 * as stored. Callers reach the user through getMsg().getUser(), which throws NullPointerException
 * when msg is null and returns null when user is unset.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class GetMeInfo implements Serializable {
    public MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        public UserBean user;

        public UserBean getUser() {
            return user;
        }

        /**
         * Document fields come in numbered pairs, identity_card1 and identity_card2 and so on,
         * each with its own getter; no method combines a pair.
         */
        public static class UserBean implements Serializable {
            public String identity_card1;
            public String identity_card2;
            public String diploma1;
            public String diploma2;
            public String user_license1;
            public String user_license2;
            public String identity_document1;
            public String identity_document2;
            public String title_certificate1;
            public String title_certificate2;
            /**
             * unit_id is an int and appraise_score a float, so unset values read 0 and 0.0 instead
             * of null.
             */
            public int unit_id;
            public String user_id;
            public String name;
            public String title;
            public float appraise_score;
            /**
             * integral is a String here, unlike the numeric fields above it.
             */
            public String integral;
            public String user_pic;
            public String loginid;
            public String sex;
            public String identity_code;
            public String unit_name;

            /**
             * Getters do no copying or validation; each reads its public field, which callers may
             * also write directly.
             */
            public String getIdentity_card1() {
                return identity_card1;
            }

            public String getIdentity_card2() {
                return identity_card2;
            }

            public String getDiploma1() {
                return diploma1;
            }

            public String getDiploma2() {
                return diploma2;
            }

            public String getUser_license1() {
                return user_license1;
            }

            public String getUser_license2() {
                return user_license2;
            }

            public String getIdentity_document1() {
                return identity_document1;
            }

            public String getIdentity_document2() {
                return identity_document2;
            }

            public String getTitle_certificate1() {
                return title_certificate1;
            }

            public String getTitle_certificate2() {
                return title_certificate2;
            }

            /**
             * Returns the primitive directly, so a missing unit_id cannot be told apart from 0.
             */
            public int getUnit_id() {
                return unit_id;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            /**
             * Returns the float as stored, with no rounding or range check.
             */
            public float getAppraise_score() {
                return appraise_score;
            }

            public String getIntegral() {
                return integral;
            }

            public String getUser_pic() {
                return user_pic;
            }

            public String getLoginid() {
                return loginid;
            }

            public String getSex() {
                return sex;
            }

            public String getIdentity_code() {
                return identity_code;
            }

            public String getUnit_name() {
                return unit_name;
            }
        }
    }
}
