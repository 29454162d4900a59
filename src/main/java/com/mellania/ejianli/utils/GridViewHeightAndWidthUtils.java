/*
 * Sizes a GridView placed inside a list item to the total height of its rows, so every row shows
 * without the grid scrolling by itself.
 */
package com.mellania.ejianli.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 列表条目里嵌套 GridView 时，按全部条目设置 GridView 的高度
 */
public class GridViewHeightAndWidthUtils {

    public static void setListViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        int numColumns = Math.max(gridView.getNumColumns(), 1);
        int totalHeight = 0;
        // Steps one row at a time and measures only each row's first item, e.g. 7 items in 3
        // columns measure items 0, 3 and 6; vertical spacing is added once per row.
        for (int i = 0; i < adapter.getCount(); i += numColumns) {
            View item = adapter.getView(i, null, gridView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight() + gridView.getVerticalSpacing();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }
}
