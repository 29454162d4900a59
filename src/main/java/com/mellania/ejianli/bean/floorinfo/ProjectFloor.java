/*
 * Holds the floor list inside msg; each floor has a floor_name and a house_delivery_floor_id, both
 * kept as strings.
 */
package com.mellania.ejianli.bean.floorinfo;

import java.io.Serializable;
import java.util.List;

public class ProjectFloor implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public List<FloorsBean> floors;

        public static class FloorsBean implements Serializable {
            public String floor_name;
            public String house_delivery_floor_id;
        }
    }
}
