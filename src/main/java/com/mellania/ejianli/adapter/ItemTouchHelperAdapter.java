package com.mellania.ejianli.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * SimpleItemTouchHelperCallback 拖拽、滑动时回调给列表的方法
 */
public interface ItemTouchHelperAdapter {
    /**
     * 拖动 item
     */
    void onItemMove(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

    /**
     * 支持拖动的方向
     */
    int getMovementFlags(int position);

    /**
     * 滑动或移动选中时
     */
    void onItemSelect(RecyclerView.ViewHolder viewHolder, int actionState);

    /**
     * 滑动或移动结束时
     */
    void onItemClear(RecyclerView.ViewHolder viewHolder);

    /**
     * 判断 from 位置的 item 是否可以放到 to 位置
     */
    boolean canDropOver(int from, int to);

    /**
     * 滑动删除
     */
    void onItemDissmiss(RecyclerView.ViewHolder viewHolder);
}
