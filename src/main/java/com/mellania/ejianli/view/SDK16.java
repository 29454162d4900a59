package com.mellania.ejianli.view;

import android.view.View;

// View.postOnAnimation requires API 16.
public class SDK16 {
    /**
     * Runs r on the next animation frame of view. Callers must run on API 16 or later.
     */
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
