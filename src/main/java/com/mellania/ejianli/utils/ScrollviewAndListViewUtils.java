/*
 * Gives a ListView or GridView placed inside a ScrollView a fixed height equal to the sum of its
 * rows. Each row is built through the adapter, measured with no size limit, and the total is
 * written into the view's layout params. The height is computed once, so it must be recomputed
 * after the adapter is set and after every data change.
 */
package com.mellania.ejianli.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ScrollView 里嵌套 ListView / GridView 时，按全部条目的高度设置列表高度，让所有条目都显示出来
 */
public class ScrollviewAndListViewUtils {

    /**
     * Builds every row through the adapter without recycling, so the cost grows with the item
     * count; a missing adapter leaves the height unchanged.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height, e.g.
            // rows of 40, 60 and 40 px sum to 140.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n - 1 dividers between them, so three rows with a 2 px divider add 4 px,
        // giving 144 in the example above.
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * Assumes all rows in a grid row share one height and measures only the first cell of each
     * row.
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Clamped to at least 1 so the loop step below can never be zero or negative.
        int numColumns = Math.max(gridView.getNumColumns(), 1);
        int totalHeight = 0;
        // 每行取第一个条目的高度
        for (int i = 0; i < adapter.getCount(); i += numColumns) {
            // With 7 items and 3 columns, positions 0, 3 and 6 are measured, giving three rows.
            View item = adapter.getView(i, null, gridView);
            item.measure(0, 0);
            // Vertical spacing is added once per row, including after the last row, so three 100
            // px rows with 10 px spacing give 330.
            totalHeight += item.getMeasuredHeight() + gridView.getVerticalSpacing();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }
}
