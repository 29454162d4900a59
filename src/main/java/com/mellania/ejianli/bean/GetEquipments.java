/*
 * Holds one page of equipment rows with curPage and totalRecorder as ints; each row carries
 * special_equipment_id, which GetEquipment's detail record does not declare.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetEquipments implements Serializable {
    public List<Equipment> equipments;
    public int totalRecorder;
    public int curPage;

    public static class Equipment implements Serializable {
        public String special_equipment_id;
        public String number;
        public String is_alarm;
        public String name;
        public String address;
        public String validity_period;
    }
}
