/*
 * Wraps one unit record with image, names, website and description as Strings, scale as a float
 * and type as an int.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class GetUnit implements Serializable {
    public UnitBean unit;

    public static class UnitBean implements Serializable {
        public String img;
        public String name;
        /**
         * Primitive, as is type, so both read 0 when unset rather than null.
         */
        public float scale;
        public int type;
        public String unit_id;
        public String pp_name;
        public String p_name;
        public String website;
        public String desc;
    }
}
