package com.mellania.ejianli.ui.zlaj.ExpandablelistviewThird;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.mellania.R;

public class CustomExpandableListView extends ExpandableListView {

	public CustomExpandableListView(Context context, AttributeSet attrs,
			int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public CustomExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only this constructor hides the group indicator and dividers and sets the selector.
	 * Instances inflated from XML keep the platform defaults.
	 */
	public CustomExpandableListView(Context context) {
		super(context);
		setGroupIndicator(null);
		setDivider(null);
		setDividerHeight(0);
		setSelector(R.drawable.base_white0_to_gray);
	}

	/**
	 * MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
	 * size that fits. The list then reports its full content height, which lets it sit inside
	 * another list.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure with a very large AT_MOST height so the list shows all of its rows
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
