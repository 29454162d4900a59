package com.prironor.photopicker.imgshow;

import android.view.View;

public class SDK16 {
    /**
     * Runs the runnable on the next animation frame. View.postOnAnimation needs API 16 or later.
     */
    public static void postOnAnimation(View view,Runnable runnable){
        view.postOnAnimation(runnable);
    }
}
