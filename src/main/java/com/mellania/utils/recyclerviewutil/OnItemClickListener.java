/*
 * Callbacks the adapter calls with the row's data and its current position; onItemLongClick's
 * return value tells the view whether the long press was consumed.
 */
package com.mellania.utils.recyclerviewutil;

import android.view.View;
import android.view.ViewGroup;

/**
 * BaseRecyclerViewAdapter 条目的点击、长按回调，t 为该条目的数据
 */
public interface OnItemClickListener<T> {
    void onItemClick(ViewGroup parent, View view, T t, int position);

    boolean onItemLongClick(ViewGroup parent, View view, T t, int position);
}
