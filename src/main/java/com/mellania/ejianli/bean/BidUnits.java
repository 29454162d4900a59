/*
 * Holds a unit's int id, name, excel and price strings; only unit_id and name have getters.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class BidUnits implements Serializable {
    public boolean isSelect;
    public int unit_id;
    public String name;
    public String excel;
    /**
     * Both prices are strings, so arithmetic requires parsing them first.
     */
    public String total_price;
    public String unit_price;

    public int getUnit_id() {
        return unit_id;
    }

    public String getName() {
        return name;
    }
}
