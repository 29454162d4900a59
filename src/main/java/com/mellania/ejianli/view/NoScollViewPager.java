/*
 * Unless it is given an exact height, it measures the pages it currently holds as children and
 * takes the tallest one's height as its own exact height.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for use inside a list header or a scrolling parent: unless its height is fixed it
 * takes the height of its tallest page, so it needs no scrolling of its own. Swiping stays on.
 */
public class NoScollViewPager extends ViewPager {

    public NoScollViewPager(Context context) {
        super(context);
    }

    public NoScollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height from the layout is kept as is, so the page scan runs only for
        // wrap_content or AT_MOST specs.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Only pages currently attached as children count, each measured with no height
                // limit. For example, pages of 200 and 350 px give 350, and with no child pages
                // the height is 0.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
