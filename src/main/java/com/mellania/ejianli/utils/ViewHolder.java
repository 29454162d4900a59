package com.mellania.ejianli.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 
 * @类描述：为adapter设置ViewHolder
 */
public class ViewHolder {

	/**
	 * The child lookups are cached in the view's tag, which must hold only this SparseArray. An id
	 * that is not found is searched for again on every call.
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
