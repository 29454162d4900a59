/*
 * Turns the year wheel of a TimePickerView by sending one scripted touch gesture (down, move, up)
 * straight to the picker's first child.
 */
package com.mellania.ejianli;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mellania.ejianli.view.TimePickerView;

/** Works the app's time picker as a finger does. */
public final class Wheels {

    private Wheels() {
    }

    /** Drags the year wheel up: the picked time moves to a later year and the picker reports it. */
    public static void dragYearLater(TimePickerView picker) {
        // The year wheel is taken to be the picker's first child; a change to the picker's child
        // order would drag a different wheel.
        View wheel = picker.getChildAt(0);
        long down = SystemClock.uptimeMillis();
        // All three events share one down time, so the wheel treats them as one gesture. The
        // finger goes down at y=200, moves 70 px up to y=130 after 50 ms, and lifts there at 400
        // ms. Coordinates are in the wheel's own frame, because the events are dispatched to it
        // directly.
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 10, 130, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, 10, 130, 0));
    }
}
