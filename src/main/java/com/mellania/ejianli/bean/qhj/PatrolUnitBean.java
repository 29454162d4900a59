/*
 * Holds units, each with a string unit_id, a name and an int type.
 */
package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

public class PatrolUnitBean implements Serializable {
    public List<UnitBean> units;

    public static class UnitBean implements Serializable {
        public String unit_id;
        public String name;
        public int type;
    }
}
