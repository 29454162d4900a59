/*
 * ListView that ignores the height it is given and measures itself tall enough for every row.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在ScrollView中的ListView：按全部条目的高度测量，显示所有行，自身不滚动。
 */
public class MyListView extends ListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is used because the top two bits of a MeasureSpec hold the mode,
        // and a larger size would spill into them.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
