/*
 * ExpandableListView that measures itself tall enough for all its groups and children, whatever
 * height limit it is given.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 嵌在滚动的父布局中的ExpandableListView：按全部内容的高度测量
 */
public class MyExpandableListView extends ExpandableListView {

    public MyExpandableListView(Context context) {
        super(context);
    }

    public MyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height limit with AT_MOST the largest size a MeasureSpec holds in
        // its 30 size bits, so the list measures every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
