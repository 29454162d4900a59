/*
 * Item decoration that puts mSpace pixels on the left, right and bottom of every item.
 */
package com.mellania.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public  class SpaceItemDecoration extends RecyclerView.ItemDecoration {
	int mSpace;
	@Override
	public void getItemOffsets(Rect  outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		outRect.left = mSpace;//设置控件之间的左右距离都为mSpace
		outRect.right = mSpace;
		outRect.bottom = mSpace;
		// Only adapter position 0 gets a top margin, so vertical gaps are not doubled: with mSpace
		// 10, each gap between items is 10, as are the space above the first item and below the
		// last.
		if (parent.getChildAdapterPosition(view) == 0)
			outRect.top = mSpace;//顶部的位置设置上边距
	}

	public SpaceItemDecoration(int pading) {
		super();
		mSpace = pading;
	}
}
