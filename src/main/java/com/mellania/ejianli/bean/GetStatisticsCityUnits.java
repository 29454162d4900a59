/*
 * Holds a list of units, each with only a unit_id and a name.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetStatisticsCityUnits implements Serializable {
    public List<UnitInfo> units;

    public static class UnitInfo implements Serializable {
        public String unit_id;
        public String name;
    }
}
