/*
 * Holds a list of units, each reduced to an id and a name.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetjtUnit implements Serializable {
    public List<UnitInfo> units;

    public static class UnitInfo implements Serializable {
        public String unit_id;
        public String unit_name;
    }
}
