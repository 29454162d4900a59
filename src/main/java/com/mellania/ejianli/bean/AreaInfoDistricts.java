/*
 * Describes one district with its name, int id, code, and longitude and latitude stored as
 * strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class AreaInfoDistricts implements Serializable {
    public String district_name;
    /**
     * An int id, which reads as 0 when not set.
     */
    public int district_id;
    public String code;
    /**
     * The coordinates are strings and must be parsed before any arithmetic.
     */
    public String loc_lon;
    public String loc_lat;

    public String getDistrict_name() {
        return district_name;
    }

    public int getDistrict_id() {
        return district_id;
    }

    public String getCode() {
        return code;
    }

    public String getLoc_lon() {
        return loc_lon;
    }

    public String getLoc_lat() {
        return loc_lat;
    }
}
