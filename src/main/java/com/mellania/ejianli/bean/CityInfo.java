/*
 * Wraps a list of CityInfoCities in MsgBean, reached through getMsg().getCities(); both steps
 * return null until their fields are assigned.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class CityInfo implements Serializable {
    public MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        public List<CityInfoCities> cities;

        public List<CityInfoCities> getCities() {
            return cities;
        }
    }
}
