package com.mellania.ejianli.bean;

import java.util.List;

/**
 * This bean does not implement Serializable, unlike the meeting detail bean, so it cannot go
 * through Java serialization. Its fields are public and are also exposed by accessors that read
 * and write them directly.
 */
public class MeettingInviterListInfo {

    public MsgBean msg;
    public int errcode;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    /**
     * Static nested, so MsgBean and InvitersBean can be created without an outer instance.
     */
    public static class MsgBean {
        public List<InvitersBean> inviters;

        /**
         * Returns the held list itself, not a copy. Changes made through it alter this MsgBean.
         */
        public List<InvitersBean> getInviters() {
            return inviters;
        }

        /**
         * Stores the given list itself, so later changes by the caller show up here.
         */
        public void setInviters(List<InvitersBean> inviters) {
            this.inviters = inviters;
        }

        /**
         * One invitation record, pairing the inviter fields with the invitee fields. Ids, user
         * types and times are all strings.
         */
        public static class InvitersBean {

            public String invitee_unit;
            public String inviter;
            public String invitee_name;
            public String invitee_id;
            public String invitee_user_type;
            public String inviter_unit;
            public String meeting_user_id;
            public String inviter_name;
            public String insert_time;
            public String inviter_user_type;

            public String getInviter_user_type() {
                return inviter_user_type;
            }

            public void setInviter_user_type(String inviter_user_type) {
                this.inviter_user_type = inviter_user_type;
            }

            public String getInviter_name() {
                return inviter_name;
            }

            public void setInviter_name(String inviter_name) {
                this.inviter_name = inviter_name;
            }

            public String getInviter() {
                return inviter;
            }

            public void setInviter(String inviter) {
                this.inviter = inviter;
            }

            public String getMeeting_user_id() {
                return meeting_user_id;
            }

            public void setMeeting_user_id(String meeting_user_id) {
                this.meeting_user_id = meeting_user_id;
            }

            public String getInvitee_user_type() {
                return invitee_user_type;
            }

            public void setInvitee_user_type(String invitee_user_type) {
                this.invitee_user_type = invitee_user_type;
            }

            public String getInvitee_id() {
                return invitee_id;
            }

            public void setInvitee_id(String invitee_id) {
                this.invitee_id = invitee_id;
            }

            public String getInsert_time() {
                return insert_time;
            }

            public void setInsert_time(String insert_time) {
                this.insert_time = insert_time;
            }

            public String getInvitee_name() {
                return invitee_name;
            }

            public void setInvitee_name(String invitee_name) {
                this.invitee_name = invitee_name;
            }

            public String getInvitee_unit() {
                return invitee_unit;
            }

            public void setInvitee_unit(String invitee_unit) {
                this.invitee_unit = invitee_unit;
            }

            public String getInviter_unit() {
                return inviter_unit;
            }

            public void setInviter_unit(String inviter_unit) {
                this.inviter_unit = inviter_unit;
            }
        }
    }
}
