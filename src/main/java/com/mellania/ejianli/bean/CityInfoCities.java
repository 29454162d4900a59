/*
 * Holds a city name, code and province id as strings and city_id as an int, each returned
 * unchanged by its getter.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class CityInfoCities implements Serializable {
    public String city_name;
    public String province_id;
    public int city_id;
    public String code;

    public String getCity_name() {
        return city_name;
    }

    public String getProvince_id() {
        return province_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public String getCode() {
        return code;
    }
}
