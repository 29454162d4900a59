/*
 * Wraps one drawing holding a list of marks with position, page, size, color, comment, owner, mime
 * and an isLast flag, all numbers as primitives.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetActualMeasureDrawingMarks implements Serializable {
    public ActualMeasureDrawing actualMeasureDrawing;

    /**
     * Non-static inner classes: each instance holds a hidden reference to its enclosing object,
     * needs one in order to be created, and serializes that object along with itself.
     */
    public class ActualMeasureDrawing implements Serializable {
        public List<ActualMeasureDrawingMark> actualMeasureDrawingMarks;

        public class ActualMeasureDrawingMark implements Serializable {
            public boolean isLast;
            public int type;
            public float loc_x;
            public float loc_y;
            public int page;
            public String actual_measure_drawing_mark_id;
            public String comment;
            public String color;
            public String user_id;
            public String actual_measure_drawing_id;
            public float wide;
            public float length;
            public String mime;
        }
    }
}
