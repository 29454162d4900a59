/*
 * Holds a list of floor records, each linking a floor to several drawing ids, a name and a mime
 * value.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetProjectFloors implements Serializable {
    public List<Floor> floors;

    public static class Floor implements Serializable {
        public String floor_name;
        public String patrol_drawing_id;
        public String house_delivery_floor_id;
        public String mime;
        public String name;
        /**
         * The only int field; it reads 0 when unset, while every other field stays null.
         */
        public int process_init;
        public String actual_measure_drawing_id;
    }
}
