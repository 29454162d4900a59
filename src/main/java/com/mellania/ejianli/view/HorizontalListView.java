/*
 * Lays out every adapter item side by side, shifted left by a scroll offset, and turns drags, taps
 * and long presses into that offset and into item callbacks. Each layout pass removes all children
 * and asks the adapter for a fresh view for every position. Because of this, the child index
 * equals the adapter position, which childIndexAt and the tap handlers depend on. Drags go through
 * scrollToOffset, which clamps the offset and requests layout, and adapter changes reach the same
 * layout path through the data observer.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向排列、可左右拖动的列表，条目来自ListAdapter；点击和长按交给OnItemClickListener / OnItemLongClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * The number of pixels the content is shifted left, kept between 0 and mContentWidth minus the
     * view width.
     */
    private int mOffsetX;
    /**
     * The total width of all items from the last layout pass, which scrollToOffset clamps against.
     */
    private int mContentWidth;
    private final GestureDetector mGesture;

    /**
     * Both a change and an invalidation just relayout, since every layout rebuilds all children
     * from the adapter.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Accepting the DOWN lets the detector follow the rest of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which raises the offset and
                // moves the content left.
                scrollToOffset(mOffsetX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                int index = childIndexAt(e);
                if (index >= 0) {
                    View child = getChildAt(index);
                    // The child index is passed as the adapter position, which holds because every
                    // position is laid out as a child, in order.
                    performItemClick(child, index, mAdapter.getItemId(index));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int index = childIndexAt(e);
                if (index >= 0 && getOnItemLongClickListener() != null) {
                    getOnItemLongClickListener().onItemLongClick(HorizontalListView.this, getChildAt(index),
                            index, mAdapter.getItemId(index));
                }
            }
        });
    }

    /**
     * Returns the index of the first child whose hit rectangle contains the touch point, or -1 for
     * a touch in empty space, such as to the right of the last item.
     */
    private int childIndexAt(MotionEvent e) {
        Rect rect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).getHitRect(rect);
            if (rect.contains((int) e.getX(), (int) e.getY())) {
                return i;
            }
        }
        return -1;
    }

    private void scrollToOffset(int offset) {
        // Clamps to the scrollable range. For example, content 900 px wide in a 400 px view allows
        // 0 to 500, so a request for 650 becomes 500 and a request for -20 becomes 0.
        int max = Math.max(0, mContentWidth - getWidth());
        mOffsetX = Math.max(0, Math.min(offset, max));
        requestLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // The offset goes back to the start so that a shorter new list is not shown scrolled past
        // its end.
        mOffsetX = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        // The height comes from the first item only, measured against the incoming height spec. An
        // empty or missing adapter measures 0 before resolveSize.
        if (mAdapter != null && mAdapter.getCount() > 0) {
            View first = mAdapter.getView(0, null, this);
            measureItem(first, heightMeasureSpec);
            height = first.getMeasuredHeight();
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private void measureItem(View child, int heightMeasureSpec) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // Width is fixed only for a positive layout width; MATCH_PARENT and WRAP_CONTENT both let
        // the item pick its own width. Height is fixed if positive, otherwise the parent's exact
        // height, otherwise unconstrained.
        int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        removeAllViewsInLayout();
        mContentWidth = 0;
        if (mAdapter == null) {
            return;
        }
        // Items are measured against the view's actual height, so items without a fixed height
        // fill it.
        int heightSpec = MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY);
        // The first item starts at minus the offset, so items scrolled off the left get negative
        // left edges.
        int x = -mOffsetX;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View child = mAdapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
            measureItem(child, heightSpec);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            mContentWidth += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = mGesture.onTouchEvent(ev);
        // Every move asks the ancestors not to intercept, which keeps a horizontal drag from being
        // taken by a vertically scrolling parent.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // When the detector reports the event handled, super is not called and the children do not
        // receive it.
        return handled || super.dispatchTouchEvent(ev);
    }
}
