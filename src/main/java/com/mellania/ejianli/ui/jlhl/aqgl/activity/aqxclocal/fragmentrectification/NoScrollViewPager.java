package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Function:去除滑动Viewpager
 *
 */
public class NoScrollViewPager extends ViewPager {
    /**
     * False by default, so swiping between pages stays off until setScroll(true) is called.
     */
    private boolean isScroll;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the touches with the child views, so a swipe never starts a page
        // change.
        if (isScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 不能滚动时直接消费事件
        if (isScroll) {
            return super.onTouchEvent(ev);
        } else {
            return true;
        }
    }

    /**
     * 是否能滚动 默认是不能滚动的
     *
     * @param b
     */
    public void setScroll(boolean b) {
        this.isScroll = b;
    }

}
