package com.mellania.ejianli.listener;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mellania.ejianli.adapter.ItemTouchHelperAdapter;

/**
 * 拖拽
 */

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private ItemTouchHelperAdapter mAdapter;

    /**
     * 页面对应的move标识
     * 1、2：按适配器返回的标识拖拽
     * 其余：不允许拖拽
     */
    private int pageType = 0;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Set this before a drag starts. The flags are read per item whenever ItemTouchHelper asks,
     * and the default 0 keeps the whole list locked.
     */
    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {
        final int dragFlags;
        // Types 1 and 2 both take the drag directions for that position from the adapter. Any
        // other value, including the default 0, gives no drag direction at all.
        if (pageType == 2) {
            dragFlags = mAdapter.getMovementFlags(viewHolder.getAdapterPosition());
        } else if (pageType == 1) {
            dragFlags = mAdapter.getMovementFlags(viewHolder.getAdapterPosition());
        } else {
            dragFlags = 0;
        }
        // Swipe is never allowed, which matches isItemViewSwipeEnabled returning false and the
        // empty onSwiped.
        final int swipeFlags = 0;
        // 拖拽标识和滑动删除标识
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * 长按拖拽
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    /**
     * 滑动是否开启
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    /**
     * 获取长按拖拽回调接口
     */
    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        // This always reports the move as done, so ItemTouchHelper carries on from the new slot
        // whatever the adapter did.
        mAdapter.onItemMove(source, target);
        return true;
    }

    /**
     * 获取滑动删除回调接口
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * 面对列表被选择时回调
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder,
                                  int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The adapter is told only when a drag starts. The return to idle reaches it through
        // clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            mAdapter.onItemSelect(viewHolder, actionState);
        }
    }

    /**
     * 获取拖拽完成后回调
     */
    @Override
    public void clearView(RecyclerView recyclerView,
                          RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // onItemClear is skipped during a layout pass, because RecyclerView rejects adapter
        // changes then. A drop that ends in a layout pass gets no clear callback.
        if (!recyclerView.isComputingLayout()) {
            mAdapter.onItemClear(viewHolder);
        }
    }

    /**
     * 当拖拽过程中悬浮Item停留在WINDOW_HEAD或者WINDOW_FOOT句柄范围内时，内部会自动驱动列表滚动，该方法就是设置这个行为的速率
     */
    @Override
    public int interpolateOutOfBoundsScroll(RecyclerView recyclerView,
                                            int viewSize,
                                            int viewSizeOutOfBounds,
                                            int totalSize,
                                            long msSinceStartScroll) {
        // Scrolls a fixed 10 px per call toward the overflow side, whatever the overflow size or
        // elapsed time. The result is 0 when nothing is out of bounds.
        return 10 * (int) Math.signum(viewSizeOutOfBounds);
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        // Either position may be RecyclerView.NO_POSITION (-1) while an update is pending. Both go
        // to the adapter unchanged.
        return mAdapter.canDropOver(current.getAdapterPosition(), target.getAdapterPosition());
    }
}
