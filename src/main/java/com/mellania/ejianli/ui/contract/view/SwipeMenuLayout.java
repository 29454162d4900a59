/*
 * Places its first child at the full view width and the other children after it past the right
 * edge, and reveals them by scrolling itself horizontally, with scrollX going from 0 when closed
 * to menuWidth when fully open. onInterceptTouchEvent hands a mostly horizontal drag to
 * onTouchEvent, which follows the finger and on release snaps open or closed through the Scroller
 * that computeScroll steps each frame.
 */
package com.mellania.ejianli.ui.contract.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 左滑出菜单的列表项布局：第一个子view是内容（占满宽度），其后的子view是依次排在右边的菜单按钮。
 * 左滑拉出菜单，右滑或quickClose收起。
 */
public class SwipeMenuLayout extends ViewGroup {

    private final Scroller scroller;
    private final int touchSlop;
    private float downX, downY, lastX;
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Sums the measured widths of the non-GONE children after the first; buttons of 80 and 120 px
     * give 200, the largest scrollX allowed.
     */
    private int menuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                width += getChildAt(i).getMeasuredWidth();
            }
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
            height = content.getMeasuredHeight();
        }
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // A positive layout width is used exactly; otherwise the menu takes the width it
            // wants. Every menu is made as tall as the content.
            int w = menu.getLayoutParams().width > 0 ? MeasureSpec.makeMeasureSpec(menu.getLayoutParams().width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            menu.measure(w, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // With a 1080 px view and menus of 80 and 120 px, the menus sit at 1080 to 1160 and
            // 1160 to 1280, off screen until scrolled.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Claims the gesture only for mostly horizontal moves past the slop: with slop 16,
                // dx 20 and dy 5 is taken, while dx 20 and dy 30 is left to the children and
                // parent.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Resetting lastX keeps the first scroll in onTouchEvent from jumping by the
                    // slop distance.
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // a tap on the content while the menu is open only closes the menu
                if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    // With width 1080 and scrollX 200 the content shows up to x 880, so an up left
                    // of that closes the menu, and intercepting it gives the child a cancel
                    // instead of a click.
                    smoothClose();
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
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX: scrollX 50, lastX 300 and x 260 give 90,
                // which is then clamped to the range 0 to menuWidth.
                int x = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
                lastX = ev.getX();
                return true;
            default:
                // Up, cancel and any other action settle the menu: with menuWidth 200, scrollX 120
                // opens fully over 250 ms and scrollX 90 closes.
                if (getScrollX() > menuWidth() / 2) {
                    scroller.startScroll(getScrollX(), 0, menuWidth() - getScrollX(), 0, 250);
                    invalidate();
                } else {
                    smoothClose();
                }
                dragging = false;
                return true;
        }
    }

    private void smoothClose() {
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 250);
        invalidate();
    }

    /**
     * 立即收起菜单
     */
    public void quickClose() {
        // Aborting first stops a running snap from scrolling the layout open again after the jump
        // to 0.
        scroller.abortAnimation();
        scrollTo(0, 0);
    }

    @Override
    public void computeScroll() {
        // Each frame of an active snap applies the next position and asks for another frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
