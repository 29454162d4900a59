/*
 * Closes the swipe menus of other SwipeItemLayout rows whenever a new touch goes down in this
 * ListView. The check runs in onInterceptTouchEvent, so it sees every down before any row does,
 * and normal list interception then carries on.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 行为SwipeItemLayout（可左滑出菜单）的列表：按下另一行时收起已打开的菜单。
 */
public class SwipeListView extends ListView {

    public SwipeListView(Context context) {
        super(context);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a down event triggers closing; the result of the list's own interception is
        // returned unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            closeOtherMenus(this, ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 收起按下位置以外的行的菜单
     */
    static void closeOtherMenus(ListView list, MotionEvent ev) {
        // pointToPosition gives an adapter position, and subtracting the first visible position
        // turns it into a child index. A touch outside any row gives INVALID_POSITION and a null
        // target, so every open row is closed.
        int position = list.pointToPosition((int) ev.getX(), (int) ev.getY());
        View touched = position == INVALID_POSITION ? null
                : list.getChildAt(position - list.getFirstVisiblePosition());
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Only rows that are open and not under the finger are animated closed, so a swipe on
            // the open row itself is left alone.
            if (child != touched && child instanceof SwipeItemLayout && ((SwipeItemLayout) child).isOpen()) {
                ((SwipeItemLayout) child).smoothCloseMenu();
            }
        }
    }
}
