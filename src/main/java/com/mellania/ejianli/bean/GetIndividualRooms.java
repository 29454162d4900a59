package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @desc 获取分户验收房间bean
 */

public class GetIndividualRooms implements Serializable{

    /**
     * The field name starts with a capital letter, so a key matched by name must be
     * IndividualRooms exactly.
     */
    public List<Floor> IndividualRooms;
    public String going;
    public String ending;
    public String not_start;
    public String msg;

    public class Floor implements Serializable {

        public String floor_name;
        public List<Room> rooms;
        public String img;
        public boolean selected;
        public String house_delivery_floor_id;

        // 分户验收房间bean
        public class Room implements Serializable {

            /**
             * Room is an inner class of an inner class: serializing one also writes its Floor and
             * the whole GetIndividualRooms.
             */
            public String house_delivery_room_id;
            public String room_code;
            public String ia_room_status;
            public String ia_room_start_dt;
            public String ia_room_end_dt;
            public String room_type;
            public String room_comment;
            public boolean is_checked;// 是否选中租
        }

    }
}
