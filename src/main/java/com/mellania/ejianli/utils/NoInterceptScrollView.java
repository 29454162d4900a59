/*
 * A ScrollView that never intercepts touch events, so each gesture goes first to the child under
 * the finger; the view scrolls itself only from touches that no child consumes.
 */
package com.mellania.ejianli.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 不拦截子控件触摸事件的 ScrollView，里面的滚轮等控件可以自己处理滑动
 */
public class NoInterceptScrollView extends ScrollView {

    public NoInterceptScrollView(Context context) {
        super(context);
    }

    public NoInterceptScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoInterceptScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
