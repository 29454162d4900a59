/*
 * ViewPager whose pages change only through code such as setCurrentItem, because it never
 * intercepts or handles touches itself.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 不能左右滑动的ViewPager，页面只由setCurrentItem切换（如首页底部的标签）。
 */
public class MainViewPager extends ViewPager {

    public MainViewPager(Context context) {
        super(context);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // touches stay with the pages, a swipe never changes the page
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Not consuming the event means the pager never starts a drag, and unhandled events go
        // back up to its parent.
        return false;
    }
}
