/*
 * Read-only unit entry with a name and an int unit_id that reads 0 when absent.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class UnitsByTypeInfoUnits implements Serializable {
    private int unit_id;
    private String name;

    public int getUnit_id() {
        return unit_id;
    }

    public String getName() {
        return name;
    }
}
