/*
 * Holds a list of measurement item records as flat public fields with no logic. The outer class
 * and Task both implement Serializable, so a whole list can be serialized together as long as the
 * list implementation is serializable too.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MeasureTaskLiraryResult implements Serializable {
    public List<Task> items;

    public static class Task implements Serializable {
        public String actual_measure_item_id;
        public String name;
        /**
         * The only boolean in Task; it starts false on every new instance, while the int flags
         * start at 0.
         */
        public boolean isSelect;
        public int is_assign;
        public int is_task;
        public int is_custom;
        public String insert_user;
        public String actual_measure_custom_item_id;
        public String design_value;
        public String deviate_left;
        public String deviate_right;
        public String unit;
        public String area_num;
        public String spot_num;
        public String assign_comment;
        public int formula;
        public int spot_num_bigger;
        public String distribution_maps;
    }
}
