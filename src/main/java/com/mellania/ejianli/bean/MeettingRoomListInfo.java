package com.mellania.ejianli.bean;

import java.util.List;

public class MeettingRoomListInfo {

    public MsgEntity msg;
    public int errcode;

    public static class MsgEntity {


        public List<Rooms> rooms;
        /**
         * Non-static inner class: each room keeps a hidden reference to its MsgEntity.
         */
        public class Rooms{

            public String room_address;
            public String off;
            public String meeting_room_id;
            /**
             * Opening hours arrive as strings.
             */
            public String open_end;
            public String equipments;
            public String open_start;
            public String room_name;
            public String room_number;


        }
    }
}
