/*
 * Lists floors by name and house_delivery_floor_id; each entry's is_checked flag starts false
 * until set.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetIvidualUnitFloors implements Serializable {
    public List<IndividualFloor> individualFloors;

    public static class IndividualFloor implements Serializable {
        public String floor_name;
        public String house_delivery_floor_id;
        public boolean is_checked;
    }
}
