/*
 * Builds a list row that holds a content view filling the width and a menu view laid out just past
 * its right edge, so the menu is revealed by scrolling the row itself to the left. Touch handling
 * runs in two stages: onInterceptTouchEvent records the down point and takes the gesture once a
 * horizontal move passes the touch slop, and onTouchEvent then drags, snaps open or closed on
 * release, or turns a still tap into the parent list's item click or long click. The down point,
 * the scroll offset at down, and the dragging and longPressed flags are shared by both stages.
 * Animated opening and closing go through two Scrollers, and computeScroll applies whichever one
 * was started last.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 可左滑出菜单的列表项：内容占满一行，菜单在右侧，左滑拉出，右滑或smoothCloseMenu收起。
 * 本行自己处理手势，点击、长按仍交给所在列表的OnItemClickListener / OnItemLongClickListener。
 * showeMenu为false时不能滑出菜单。
 */
public class SwipeItemLayout extends FrameLayout {

    /**
     * 是否可以滑出菜单
     */
    public boolean showeMenu = true;

    private final View contentView;
    private final View menuView;
    private final Scroller openScroller;
    private final Scroller closeScroller;
    /**
     * The scroller last started by smoothOpenMenu or smoothCloseMenu; computeScroll reads only
     * this one, so the two animations never both drive the scroll position.
     */
    private Scroller currentScroller;
    private final int touchSlop;
    /**
     * Down point and the scroll offset at down; every move is measured from these, so a drag that
     * starts on an open row continues from its current offset.
     */
    private float downX, downY;
    private int downScrollX;
    private boolean dragging;
    /**
     * Set once the long-press runnable fires, so that the following ACTION_UP does not also fire
     * an item click.
     */
    private boolean longPressed;

    /**
     * Posted on down and removed by any drag, vertical move, up or cancel. When it runs, it routes
     * the long press to the parent AbsListView's long-click listener for this row's position, or
     * to the view's own long click when the parent is not a list. longPressed is set even when no
     * listener or position is found, so the click is still suppressed.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            ViewParent parent = getParent();
            if (parent instanceof AbsListView) {
                AbsListView list = (AbsListView) parent;
                int position = list.getPositionForView(SwipeItemLayout.this);
                AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
                if (position != AdapterView.INVALID_POSITION && l != null) {
                    l.onItemLongClick(list, SwipeItemLayout.this, position, list.getItemIdAtPosition(position));
                }
            } else {
                performLongClick();
            }
        }
    };

    /**
     * The row gets list layout params itself. The content is added first and the menu second, so
     * the menu is drawn above the content where the two overlap.
     */
    public SwipeItemLayout(View contentView, View menuView, Interpolator closeInterpolator, Interpolator openInterpolator) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menuView = menuView;
        Context context = contentView.getContext();
        closeScroller = new Scroller(context, closeInterpolator);
        openScroller = new Scroller(context, openInterpolator);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content decides the row height; the menu is then measured at its natural width and
        // forced to exactly that height, so both children line up.
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        int height = contentView.getMeasuredHeight();
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getMeasuredWidth();
        contentView.layout(0, 0, width, contentView.getMeasuredHeight());
        // The menu starts at x = width, which is off-screen at scroll 0; scrolling right by the
        // menu width brings it fully into view.
        menuView.layout(width, 0, width + menuView.getMeasuredWidth(), contentView.getMeasuredHeight());
    }

    private int getMenuWidth() {
        return menuView.getMeasuredWidth();
    }

    public boolean isOpen() {
        // Any positive offset counts as open, including a row that is partway through an open or
        // close animation.
        return getScrollX() > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns true only on a horizontal move past the slop, which takes the rest of the
        // gesture away from the children and sends it to onTouchEvent.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downScrollX = getScrollX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isSwipe(ev)) {
                    startDrag();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private boolean isSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // Swiping needs showeMenu or an already open row, so an open menu can still be swiped shut
        // after showeMenu is turned off. The move must pass the slop and be more horizontal than
        // vertical.
        return (showeMenu || isOpen()) && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
    }

    private void startDrag() {
        dragging = true;
        // A drag cancels any pending long press, and stops the parent list from taking the gesture
        // for its own scrolling.
        removeCallbacks(longPress);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downScrollX = getScrollX();
                dragging = false;
                // Returning true on down keeps the rest of the gesture here; the long press is
                // timed with the system's long-press timeout.
                longPressed = false;
                setPressed(true);
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                // The first horizontal swipe starts a drag. A vertical move past the slop before
                // any drag gives up the gesture and the pending long press.
                if (!dragging && isSwipe(ev)) {
                    startDrag();
                    setPressed(false);
                } else if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
                    // a vertical move belongs to the list
                    removeCallbacks(longPress);
                    setPressed(false);
                    return false;
                }
                if (dragging) {
                    // The offset follows the finger from the down offset. For example, with a
                    // 200px menu and a closed row, moving 80px left gives dx = -80 and x = 80; the
                    // clamp keeps x between 0 and the menu width.
                    int x = (int) (downScrollX - (ev.getX() - downX));
                    scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPress);
                setPressed(false);
                if (dragging) {
                    // A release past half the menu width snaps open, otherwise it snaps closed:
                    // with a 200px menu, an offset of 120 opens and an offset of 90 closes.
                    if (getScrollX() > getMenuWidth() / 2) {
                        smoothOpenMenu();
                    } else {
                        smoothCloseMenu();
                    }
                } else if (isOpen()) {
                    smoothCloseMenu();
                } else if (!longPressed) {
                    performItemClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                setPressed(false);
                if (dragging) {
                    smoothCloseMenu();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void performItemClick() {
        ViewParent parent = getParent();
        if (parent instanceof AbsListView) {
            AbsListView list = (AbsListView) parent;
            int position = list.getPositionForView(this);
            if (position != AdapterView.INVALID_POSITION) {
                // Going through the list's performItemClick makes the adapter's
                // OnItemClickListener fire with this row's position and id.
                list.performItemClick(this, position, list.getItemIdAtPosition(position));
            }
        } else {
            performClick();
        }
    }

    public void smoothOpenMenu() {
        currentScroller = openScroller;
        // Scrolls from the current offset to the full menu width over 250 ms; starting from 80
        // with a 200px menu, the distance is 120.
        openScroller.startScroll(getScrollX(), 0, getMenuWidth() - getScrollX(), 0, 250);
        invalidate();
    }

    public void smoothCloseMenu() {
        currentScroller = closeScroller;
        // Scrolls back to 0 over 250 ms from wherever the row currently is.
        closeScroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 250);
        invalidate();
    }

    public void closeMenu() {
        // Both scrollers are aborted so that computeScroll cannot move the row away from 0 after
        // this jump.
        openScroller.abortAnimation();
        closeScroller.abortAnimation();
        scrollTo(0, 0);
    }

    @Override
    public void computeScroll() {
        // Each frame applies the running scroller's position and asks for another frame until
        // computeScrollOffset reports it has finished.
        if (currentScroller != null && currentScroller.computeScrollOffset()) {
            scrollTo(currentScroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
