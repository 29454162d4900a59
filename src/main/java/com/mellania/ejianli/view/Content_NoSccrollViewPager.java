/*
 * A ViewPager that ignores touch: both touch methods return false, so swipes never change the page
 * and touches fall through to other views. When the parent does not fix the height, onMeasure
 * measures every attached page at the given width with unlimited height, then hands the tallest
 * height to ViewPager as exact.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 内容区的ViewPager：不能左右滑动，页面由setCurrentItem切换；高度不固定时取最高一页的高度。
 */
public class Content_NoSccrollViewPager extends ViewPager {

    public Content_NoSccrollViewPager(Context context) {
        super(context);
    }

    public Content_NoSccrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Only the pages currently added as children are measured, so the height follows
                // whichever pages the pager holds at that moment.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
