/*
 * Gathers one measure task's details: the project, the task's name and assigner, the design value
 * and deviations, spot counts, the measured areas as MeasureArea objects, assistors, review and
 * rectification markers, and status and comment fields. Mark places a point on a drawing page with
 * float coordinates, a color and a type, and DrawingBean describes the drawing with its first page
 * size and image. All nested types and MeasureArea are Serializable, so the whole tree can go
 * through Java serialization when its lists are serializable too.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MeasureTaskDetails implements Serializable {
    public Mark mark;
    public DrawingBean drawing;
    public String project_id;
    public String project_name;
    public String name;
    public String actual_measure_task_id;
    public String assigner;
    public String deviate_left;
    public String deviate_right;
    public String design_value;
    /**
     * formula is a String here but an int in MeasureArea, so values moving between the two need
     * conversion.
     */
    public String formula;
    public int spot_num;
    public int spot_num_bigger;
    public List<MeasureArea> areas;
    public int is_review;
    public String extra_notice_id;
    public String review_task_id;
    public int is_qualified;
    public String distribution_maps;
    public String reject_reason;
    public int area_num;
    public String code_name;
    public String assigner_name;
    public List<Assistor> assistors;
    public int need_rectification;
    public int task_status;
    public String leader;
    public int executor_finish;
    public String qualified_rate;
    public String expect_time;
    public String assign_comment;
    public String comment;
    public String leader_name;
    public String unit;
    public String task_comment;
    public String executor_comment;
    public String is_custom;
    public String actual_measure_item_id;
    public String actual_measure_custom_item_id;

    public static class Assistor implements Serializable {
        public String executor_user_id;
        public String executor_name;
        public int executor_finish;
        public String actual_measure_user_id;
    }

    public static class DrawingBean implements Serializable {
        public String room_code;
        public String unit_name;
        public int page1_width;
        public int page1_height;
        public String mime;
        public String name;
        public String floor_name;
        public String page1_img;
    }

    public static class Mark implements Serializable {
        public String actual_measure_drawing_id;
        public String actual_measure_drawing_mark_id;
        public String comment;
        /**
         * Float coordinates read 0.0 when unset, which is the same as a point at the origin.
         */
        public float loc_x;
        public float loc_y;
        public String color;
        public int page;
        public int type;
    }
}
