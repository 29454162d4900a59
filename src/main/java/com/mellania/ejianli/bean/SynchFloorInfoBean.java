/*
 * Lists floors under msg.floors. Each floor has a house_delivery_floor_id, a floor_name and a
 * writable isSelect flag that starts false.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class SynchFloorInfoBean implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public List<FloorsBean> floors;

        public static class FloorsBean implements Serializable {
            public boolean isSelect;
            public String house_delivery_floor_id;
            public String floor_name;
        }
    }
}
