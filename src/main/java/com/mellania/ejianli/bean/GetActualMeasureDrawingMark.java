/*
 * Wraps one drawing holding a list of marks, each with a position, a page, an int type, a comment
 * and an id.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetActualMeasureDrawingMark implements Serializable {
    public ActualMeasureDrawing actualMeasureDrawing;

    public static class ActualMeasureDrawing implements Serializable {
        public List<ActualMeasureDrawingMark> actualMeasureDrawingMarks;

        public static class ActualMeasureDrawingMark implements Serializable {
            /**
             * Boxed types let a mark lack a position or page as null, while type reads as 0 when
             * unset.
             */
            public Float loc_x;
            public Float loc_y;
            public Integer page;
            public int type;
            public String comment;
            public String actual_measure_drawing_mark_id;
        }
    }
}
