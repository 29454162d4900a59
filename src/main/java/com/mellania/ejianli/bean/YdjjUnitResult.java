/*
 * Lists Unit entries, each a pair of unit_id and unit_name strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class YdjjUnitResult implements Serializable {
    public List<Unit> units;

    public static class Unit implements Serializable {
        public String unit_id;
        public String unit_name;
    }
}
