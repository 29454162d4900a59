/*
 * Holds one room type's name, numeric type, count and a checked flag, all public and mutable.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class RoomTypeBean implements Serializable {
    public String room_name;
    public int room_type;
    public int room_num;
    public boolean room_checked;
}
