package com.mellania.ejianli.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * For use inside a scrolling parent: it is measured at full content height, so it shows every row
 * and never scrolls itself.
 */
public class AllListView extends ListView {

	public AllListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 
	 *         回调该方法知道widthMeasureSpec widthMeasureSpec:用来计算width的参数
	 *         heightMeasureSpec:用来计算Height的参数
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度使用 AT_MOST 模式和很大的值(2的29次方-1)，使列表展开显示全部条目
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
