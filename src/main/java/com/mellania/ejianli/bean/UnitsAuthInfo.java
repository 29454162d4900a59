/*
 * Lists AuthUnits entries, each holding an id, a unit name and an isChecked flag that defaults to
 * false.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class UnitsAuthInfo implements Serializable {
    public List<AuthUnits> AuthUnits;

    /**
     * A non-static inner class, so creating an AuthUnits instance requires an enclosing
     * UnitsAuthInfo instance.
     */
    public class AuthUnits implements Serializable {
        public String projectowner_unit_id;
        public String unitName;
        public boolean isChecked;

        public String getProjectowner_unit_id() {
            return projectowner_unit_id;
        }

        public void setProjectowner_unit_id(String projectowner_unit_id) {
            this.projectowner_unit_id = projectowner_unit_id;
        }
    }
}
