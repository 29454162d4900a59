/*
 * Read-only name and unit_id pair; unlike UnitsByTypeInfoUnits, this class holds unit_id as a
 * String.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class UnitsCompanyInfoUnits implements Serializable {
    private String name;
    private String unit_id;

    public String getName() {
        return name;
    }

    public String getUnit_id() {
        return unit_id;
    }
}
