package com.mellania.ejianli.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 
 * @ClassName: ViewHolde
 * @Description: 作用：不用在adpter中使用viewHolder,通过通用方法找到自定义viewHolder即可
 */
public class ViewHolde {

	/**
	 * The cache is a SparseArray stored as the view's tag, so the tag must not hold anything else
	 * or the cast fails. A null lookup result is stored but found again on the next call.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		if (view == null) {
			throw new NullPointerException("请检查getView中的convertView对象是否初始化");
		}
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
