/*
 * Holds a list of units, each with an id, a name and an is_apply String.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetAttendanceProjectGroupUnits implements Serializable {
    public List<Unit> units;

    public static class Unit implements Serializable {
        public String is_apply;
        public String name;
        public String unit_id;
    }
}
