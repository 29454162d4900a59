/*
 * Holds a list of units, each with a name, an id and an isSelected flag that starts false.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetUnitsByType implements Serializable {
    public List<Unit> units;

    /**
     * Not static, so each Unit needs and keeps a reference to an enclosing GetUnitsByType.
     */
    public class Unit implements Serializable {
        public boolean isSelected;
        public String name;
        public String unit_id;
    }
}
