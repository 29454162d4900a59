/*
 * Read-only profile of one user, reached as getMsg().getUser(). It combines identity fields, a
 * float score, a friend flag and several paired document fields. Everything is private with
 * getters only, so values come only through deserialization or reflection. Unset fields read as
 * null, 0 or 0.0.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class OtherUserInfo implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        private UserBean user;

        public UserBean getUser() {
            return user;
        }

        public static class UserBean implements Serializable {
            /**
             * user_id is an int while unit_id is a String, so comparing these ids with string ids
             * elsewhere needs conversion.
             */
            private int user_id;
            private String user_pic;
            private String name;
            private String title;
            private String unit_name;
            /**
             * A float, so fractional scores are kept, limited to float precision.
             */
            private float appraise_score;
            /**
             * An int flag rather than a boolean; the getter passes the raw value through
             * unchanged.
             */
            private int is_friend;
            private String level;
            private String unit_id;
            /**
             * The documents come in numbered pairs, each half its own String, so either half can
             * be null without the other.
             */
            private String user_license1;
            private String user_license2;
            private String diploma1;
            private String diploma2;
            private String identity_card1;
            private String identity_card2;
            private String identity_document1;
            private String identity_document2;
            private String title_certificate1;
            private String title_certificate2;

            public int getUser_id() {
                return user_id;
            }

            public String getUser_pic() {
                return user_pic;
            }

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public String getUnit_name() {
                return unit_name;
            }

            public float getAppraise_score() {
                return appraise_score;
            }

            public int getIs_friend() {
                return is_friend;
            }

            public String getLevel() {
                return level;
            }

            public String getUnit_id() {
                return unit_id;
            }

            public String getUser_license1() {
                return user_license1;
            }

            public String getUser_license2() {
                return user_license2;
            }

            public String getDiploma1() {
                return diploma1;
            }

            public String getDiploma2() {
                return diploma2;
            }

            public String getIdentity_card1() {
                return identity_card1;
            }

            public String getIdentity_card2() {
                return identity_card2;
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
        }
    }
}
