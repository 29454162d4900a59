/*
 * Lists rock entries, each with a wyid, a wymc, and a mileage start and end kept as strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class TemplateRockResult implements Serializable {
    public List<Rock> rocks;

    public static class Rock implements Serializable {
        public String mileage_end;
        public String mileage_start;
        public String wyid;
        public String wymc;
    }
}
