/*
 * Holds one supervision unit with a name and an int id, both read-only. The id reads 0 when unset.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class SelectSupervisionComInfoUnits implements Serializable {
    private String name;
    private int supervisionUnit_id;

    public String getName() {
        return name;
    }

    public int getSupervisionUnit_id() {
        return supervisionUnit_id;
    }
}
