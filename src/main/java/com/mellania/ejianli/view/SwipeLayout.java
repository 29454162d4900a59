/*
 * Provides a list row whose content view can be dragged left to reveal a right-side view placed
 * just past its right edge, using the row's own scroll offset. setContentView and setRightView can
 * be called in any order and replace earlier views, and setCanSide switches swiping on or off.
 * Touch handling follows the usual two stages: onInterceptTouchEvent takes over on a horizontal
 * move past the slop, onTouchEvent follows the finger, and the release snaps to open or closed
 * with one Scroller that computeScroll drives.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 左滑显示右侧菜单的列表行：setContentView设内容，setRightView设右侧菜单，setCanSide控制能否滑动
 */
public class SwipeLayout extends FrameLayout {

    private View contentView;
    private View rightView;
    /**
     * Defaults to false, so nothing can be swiped until setCanSide(true) is called.
     */
    private boolean canSide;
    private final Scroller scroller;
    private final int touchSlop;
    private float downX, downY;
    private int downScrollX;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setContentView(View view) {
        // Replacing a view removes the old one first, so each role holds at most one child.
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        // Index 0 keeps the content underneath the right view, whatever order the setters are
        // called in.
        addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setRightView(View view) {
        if (rightView != null) {
            removeView(rightView);
        }
        rightView = view;
        addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 是否可以滑出右侧菜单
     */
    public void setCanSide(boolean canSide) {
        this.canSide = canSide;
        // Turning swiping off also snaps an open row shut at once, without animation.
        if (!canSide) {
            scrollTo(0, 0);
        }
    }

    private int rightWidth() {
        // Width the row may scroll: 0 when there is no right view or swiping is off, which blocks
        // every drag below.
        return rightView == null || !canSide ? 0 : rightView.getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        if (contentView != null) {
            measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
            height = contentView.getMeasuredHeight();
        }
        if (rightView != null) {
            // The right view keeps its natural width and is forced to the content's height; with
            // no content that height is 0.
            rightView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getMeasuredWidth();
        if (contentView != null) {
            contentView.layout(0, 0, width, contentView.getMeasuredHeight());
        }
        if (rightView != null) {
            // Placed at x = width, off-screen until the row is scrolled left.
            rightView.layout(width, 0, width + rightView.getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downScrollX = getScrollX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Intercepts only a horizontal move that passes the slop and is larger than the
                // vertical move, and only when there is something to reveal.
                if (rightWidth() > 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downScrollX = getScrollX();
                // When there is nothing to reveal, the down event is not consumed, so the rest of
                // the gesture never reaches this view.
                return rightWidth() > 0;
            case MotionEvent.ACTION_MOVE:
                // Here only the horizontal slop is checked, not the vertical move.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // The offset is the down offset minus the finger movement, clamped to 0
                    // through rightWidth(); for example, 100px left from closed with a 150px right
                    // view gives 100.
                    int x = (int) (downScrollX - (ev.getX() - downX));
                    scrollTo(Math.max(0, Math.min(x, rightWidth())), 0);
                }
                return true;
            default:
                // Every other action, including up and cancel, snaps the row: with a 200px right
                // view, an offset of 120 goes to 200 and an offset of 80 goes to 0.
                int target = getScrollX() > rightWidth() / 2 ? rightWidth() : 0;
                // A tap without a drag on an open row closes it instead of keeping it open.
                if (!dragging && getScrollX() > 0) {
                    target = 0;
                }
                // Animates to the target over 250 ms; computeScroll applies each step.
                scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 250);
                invalidate();
                dragging = false;
                return true;
        }
    }

    @Override
    public void computeScroll() {
        // Applies the scroller's current position each frame until the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
