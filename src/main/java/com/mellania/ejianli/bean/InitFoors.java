/*
 * Floor and Room are inner classes, not static ones, so each needs an enclosing instance to be
 * created, and serializing one also writes its enclosing objects.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class InitFoors implements Serializable {

    public class Floor implements Serializable {
        public List<Room> rooms;
        public String floor_name;
        public String floor_type;

        public class Room implements Serializable {
            public String room_code;
            public int room_type;
        }
    }
}
