/*
 * Holds a list of units, each with a name, an id, a type and an isSelect flag starting false.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetAllPackageUnits implements Serializable {
    public List<Unit> units;

    public static class Unit implements Serializable {
        public String name;
        public String unit_id;
        public boolean isSelect;
        public String type;
    }
}
