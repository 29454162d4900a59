/*
 * Holds a list of rooms with a code, an id and a position.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class FloorUnderRooms implements Serializable {
    public List<Room> rooms;

    public static class Room implements Serializable {
        public String room_code;
        public String house_delivery_room_id;
        /**
         * Boxed Float and Integer, so missing values stay null instead of 0.
         */
        public Float loc_x;
        public Float loc_y;
        public Integer page;
    }
}
