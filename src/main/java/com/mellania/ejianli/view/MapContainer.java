/*
 * Frame for a map inside a ScrollView. setScrollView must be called first, and while a gesture
 * passes through the frame, the ScrollView is told not to intercept it.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * 放地图的容器：手指在地图上时外层ScrollView不拦截触摸，地图可以拖动
 */
public class MapContainer extends FrameLayout {

    private ScrollView scrollView;

    public MapContainer(Context context) {
        super(context);
    }

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception is blocked from the DOWN until an UP or CANCEL releases it. With no
        // ScrollView set, nothing changes.
        if (scrollView != null) {
            int action = ev.getAction();
            scrollView.requestDisallowInterceptTouchEvent(
                    action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        // The frame never intercepts, so the map inside always gets the events.
        return false;
    }
}
