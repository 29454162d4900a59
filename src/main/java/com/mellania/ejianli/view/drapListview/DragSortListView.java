/*
 * Adds long-press drag reordering to a ListView without touching the adapter. A GestureDetector,
 * fed from both onInterceptTouchEvent and onTouchEvent, detects the long press. startDrag then
 * snapshots the pressed row into a bitmap and sets isdraging. From then on onInterceptTouchEvent
 * claims every event, and onTouchEvent moves the snapshot, reports the row under the finger
 * through DragListener and auto-scrolls near the edges. On up or cancel the bitmap is released and
 * a layout is requested, while dispatchDraw paints the snapshot over the children.
 */
package com.mellania.ejianli.view.drapListview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 长按一行后拖动排序的列表：拖动中的行跟随手指，经过其它行时回调DragListener.drag(原位置, 当前位置)，
 * 拖动期间isdraging为true，松手后为false并重新布局（宿主可在OnLayoutChangeListener中提交新顺序）。
 * 列表本身不改变数据顺序。
 */
public class DragSortListView extends ListView {

    /**
     * 是否正在拖动
     */
    public boolean isdraging = false;

    /**
     * Off by default, so long presses are ignored until setDragEnabled(true).
     */
    private boolean dragEnabled = false;
    private DragListener dragListener;
    /**
     * List positions, as returned by pointToPosition, of the dragged row and of the row under the
     * finger; INVALID_POSITION when no drag is active.
     */
    private int fromPosition = INVALID_POSITION;
    private int toPosition = INVALID_POSITION;
    private Bitmap dragBitmap;
    private float dragY;
    /**
     * Distance from the row's top to the finger, so the snapshot keeps the grab point under the
     * finger.
     */
    private float touchOffsetY;
    private final Paint dragPaint = new Paint();
    private final GestureDetector gestureDetector;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 180 of 255 makes the floating snapshot partly transparent.
        dragPaint.setAlpha(180);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                startDrag(e);
            }
        });
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    private void startDrag(MotionEvent e) {
        if (!dragEnabled) {
            return;
        }
        int position = pointToPosition((int) e.getX(), (int) e.getY());
        if (position == INVALID_POSITION) {
            return;
        }
        // getChildAt takes an index among the visible children, so the first visible position is
        // subtracted.
        View item = getChildAt(position - getFirstVisiblePosition());
        if (item == null || item.getWidth() == 0 || item.getHeight() == 0) {
            return;
        }
        dragBitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the row's current look into the snapshot; the row itself stays in place in the
        // list.
        item.draw(new Canvas(dragBitmap));
        touchOffsetY = e.getY() - item.getTop();
        dragY = e.getY();
        fromPosition = position;
        toPosition = position;
        isdraging = true;
        if (getParent() != null) {
            // Stops parent views from taking over the rest of the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (dragListener != null) {
            // Reports the start of the drag with from equal to to.
            dragListener.drag(fromPosition, toPosition);
        }
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        // Once dragging has started, every further event is intercepted so child rows do not
        // receive it.
        return isdraging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isdraging) {
            gestureDetector.onTouchEvent(ev);
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dragY = ev.getY();
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Reports only when the row under the finger changes; gaps between rows give
                // INVALID_POSITION and keep the last target.
                if (position != INVALID_POSITION && position != toPosition) {
                    toPosition = position;
                    if (dragListener != null) {
                        dragListener.drag(fromPosition, toPosition);
                    }
                }
                // 拖到边缘时滚动列表
                if (dragY < getHeight() / 8f) {
                    // The top and bottom eighths of the height scroll by 20 px per move event: an
                    // 800 px list scrolls when the finger is above y = 100 or below y = 700.
                    smoothScrollBy(-20, 0);
                } else if (dragY > getHeight() * 7 / 8f) {
                    smoothScrollBy(20, 0);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isdraging = false;
                if (dragBitmap != null) {
                    // The snapshot is recycled and dropped so its memory is freed.
                    dragBitmap.recycle();
                    dragBitmap = null;
                }
                fromPosition = INVALID_POSITION;
                toPosition = INVALID_POSITION;
                requestLayout();
                invalidate();
                break;
            default:
                break;
        }
        // Every event during a drag is consumed and none is passed to ListView.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isdraging && dragBitmap != null) {
            // Drawn after the children so it floats above them, at x 0 across the full width.
            canvas.drawBitmap(dragBitmap, 0, dragY - touchOffsetY, dragPaint);
        }
    }

    public interface DragListener {
        /**
         * @param from 拖动的行原来的位置
         * @param to   现在所在的位置
         */
        void drag(int from, int to);
    }
}
