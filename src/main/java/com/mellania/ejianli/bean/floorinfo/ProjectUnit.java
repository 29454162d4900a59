/*
 * Holds the unit list inside msg; each unit has a unit_name and a house_delivery_unit_id, both
 * kept as strings.
 */
package com.mellania.ejianli.bean.floorinfo;

import java.io.Serializable;
import java.util.List;

public class ProjectUnit implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public List<UnitsBean> units;

        public static class UnitsBean implements Serializable {
            public String unit_name;
            public String house_delivery_unit_id;
        }
    }
}
