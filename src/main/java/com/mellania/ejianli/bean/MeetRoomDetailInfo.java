/*
 * Wraps one room record two levels deep: the outer object holds msg, msg holds room, and room
 * holds flat String fields. The getters only return the public fields, so callers walk
 * getMsg().getRoom() and must expect null at either step if that level was never set.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class MeetRoomDetailInfo implements Serializable {
    public MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        public RoomBean room;

        public RoomBean getRoom() {
            return room;
        }

        public static class RoomBean implements Serializable {
            public String meeting_room_id;
            public String open_start;
            public String open_end;
            public String room_address;
            public String room_number;
            public String equipments;
            public String comment;
            public String room_name;
            public String off;
            public String creater;
            public String creater_name;
            public String insert_time;
        }
    }
}
