/*
 * Holds the room list inside msg; each room has a room_code and a house_delivery_room_id, both
 * kept as strings.
 */
package com.mellania.ejianli.bean.floorinfo;

import java.io.Serializable;
import java.util.List;

public class ProjectRoom implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public List<RoomsBean> rooms;

        public static class RoomsBean implements Serializable {
            public String house_delivery_room_id;
            public String room_code;
        }
    }
}
