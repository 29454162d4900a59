package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper of errcode plus a msg holding one meeting. The public fields and the accessors
 * touch the same fields, so either route may be used.
 */
public class MeetDetailInfo implements Serializable{

    public MsgEntity msg;
    public int errcode;
    /**
     * Kept as a string and has no accessor, unlike msg and errcode.
     */
    public String unixTimestamp;

    public void setMsg(MsgEntity msg) {
        this.msg = msg;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public MsgEntity getMsg() {
        return msg;
    }

    public int getErrcode() {
        return errcode;
    }

    public static class MsgEntity implements Serializable {

        public MeetingEntity meeting;

        /**
         * meeting_belong starts as "0" (ordinary meeting) on every instance made through a
         * constructor. The other fields start null until filled.
         */
        public static class MeetingEntity implements Serializable {
            //0为普通会议，1为周会
            public String meeting_belong = "0";
            public String room_name;
            public String create_user;
            public String property;
            public String meeting_room_id;
            public String participants;
            public String confirmed;
            public String meeting_id;
            public String start_time;
            public String confirmed_user;
            public String confirmed_user_name;
            public String confirmed_time;
            public String create_user_name;
            public String insert_time;
            public String address;
            public String title;
            public String content;
            public String summary;
            public String type;
            public String end_time;
            /**
             * files and replyFiles have the same field layout but are separate types, so a change
             * to one class is not mirrored in the other.
             */
            public List<FilesEntity> files;
            public List<UsersEntity> users;
            public List<ReplyFilesEntity> replyFiles;

            public static class FilesEntity implements Serializable {

                public String file;
                public String name;
                public String type;
                public String meeting_mime_id;
            }

            public static class UsersEntity implements Serializable {

                public String name;
                public String inviter;
                public String user_id;
                /**
                 * Sign and organizer flags and times arrive as strings, not as booleans or
                 * numbers.
                 */
                public String is_sign;
                public String sign_time;
                public String sign_img;
                public String is_organizer;
                public String meeting_user_id;
                public String user_pic;

                public String clock_location_name;
                public String clock_location;
                public String clock_location_address;
            }

            public static class ReplyFilesEntity implements Serializable {

                public String file;
                public String name;
                public String type;
                public String meeting_mime_id;
            }
        }
    }
}
