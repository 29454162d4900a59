/*
 * Describes one measured area: its place (unit, floor, room, area), the design value with left and
 * right deviations, the measured spots with their qualification text, the attached files and a
 * selection flag.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MeasureArea implements Serializable {
    public String unit_name;
    public String floor_name;
    public String room_code;
    public String area_name;
    public String design_value;
    public String deviate_left;
    public String deviate_right;
    /**
     * spots is declared as ArrayList, not List, so only an ArrayList or a subclass of it can be
     * assigned.
     */
    public ArrayList<Spot> spots;
    public String actual_measure_task_id;
    public String floor_id;
    public String room_id;
    public String actual_measure_area_id;
    public int formula;
    public List<File> files;
    public String user_id;
    public int copyPosion;
    public String qualified_rate;
    public boolean isSelect;

    public static class File implements Serializable {
        public String mime;
        public int type;
    }

    public static class Spot implements Serializable {
        public String spot_value;
        public String is_qualified;
    }
}
