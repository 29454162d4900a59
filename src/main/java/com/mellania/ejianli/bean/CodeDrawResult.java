/*
 * Holds a list of Draw entries, each describing one design with its file flag, page size, image
 * and tree, floor and section ids; fields are public with no accessors.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class CodeDrawResult implements Serializable {
    public List<Draw> designs;

    public static class Draw implements Serializable {
        public boolean is_file;
        public String code_design_id;
        public String mime;
        public String name;
        /**
         * Page width and height are strings, so numeric layout needs parsing.
         */
        public String page1_width;
        public String page1_height;
        public String page1_img;
        public String project_cur_code_id;
        public String code_tree_id;
        public int main_code_type;
        public int init_floor;
        public String floor_id;
        public String section_id;
        public int is_pseudo_node;
        public String unit_id;
        public int init_codes;
        public String type;
    }
}
