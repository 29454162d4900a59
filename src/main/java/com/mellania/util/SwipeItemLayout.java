/*
 * Holds a RecyclerView touch listener that, when a finger goes down, closes the menus of swipe
 * rows other than the one touched. It only watches the gesture and never takes it over.
 */
package com.mellania.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 中可左滑出菜单的行的辅助，行本身用 com.mellania.ejianli.view.SwipeItemLayout
 */
public class SwipeItemLayout {

    private SwipeItemLayout() {
    }

    /**
     * 加到 RecyclerView 上：手指按下某一行时，收起其它已经滑出菜单的行
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        public OnSwipeItemTouchListener(Context context) {
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Only the down event matters; the moves and up events of the same gesture are ignored
            // here.
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                View touched = rv.findChildViewUnder(e.getX(), e.getY());
                for (int i = 0; i < rv.getChildCount(); i++) {
                    View child = rv.getChildAt(i);
                    // The row under the finger keeps its menu. When the finger lands on no row,
                    // findChildViewUnder gives null and every row whose isOpen reports true gets
                    // smoothCloseMenu.
                    if (child != touched && child instanceof com.mellania.ejianli.view.SwipeItemLayout
                            && ((com.mellania.ejianli.view.SwipeItemLayout) child).isOpen()) {
                        ((com.mellania.ejianli.view.SwipeItemLayout) child).smoothCloseMenu();
                    }
                }
            }
            // Returning false means the RecyclerView never claims the gesture, so rows and
            // scrolling receive touches as usual.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
