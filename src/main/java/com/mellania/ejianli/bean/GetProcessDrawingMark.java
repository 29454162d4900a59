/*
 * Wraps one drawing object whose list holds mark records with a position, page, type, comment and
 * ids.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetProcessDrawingMark implements Serializable {
    public ProcessDrawing patrolDrawing;

    public static class ProcessDrawing implements Serializable {
        public List<ProcessDrawingMark> patrolDrawingMarks;

        /**
         * Declared without static, so each mark keeps a hidden reference to an enclosing
         * ProcessDrawing and can only be created through one; serializing a mark also serializes
         * that outer object.
         */
        public class ProcessDrawingMark implements Serializable {
            /**
             * The boxed Float and Integer fields stay null when unset, unlike type, an int that
             * defaults to 0, so readers must null-check before unboxing.
             */
            public Float loc_x;
            public Float loc_y;
            public Integer page;
            public int type;
            public String comment;
            public String patrol_drawing_mark_id;
            public String house_delivery_room_id;
        }
    }
}
