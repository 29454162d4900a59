/*
 * Turns touches on a RecyclerView into item click and long-press callbacks. onInterceptTouchEvent
 * records the list, finds the child under the finger and feeds the event to a GestureDetector.
 * When the detector reports a completed tap, the click fires and the event is intercepted. Long
 * presses arrive later from the detector and use the recorded list to find the item.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 的条目点击、长按监听，通过 addOnItemTouchListener 添加
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongClick(View view, int position);
    }

    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;
    /**
     * 当前触摸的列表，长按时从这里找按下的条目
     */
    private RecyclerView mRecyclerView;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector report the UP of a tap as handled, and that
                // result is what triggers the click in onInterceptTouchEvent.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mRecyclerView == null || mListener == null) {
                    return;
                }
                // The child is looked up again from the long-press point, since the child found at
                // intercept time is not kept.
                View childView = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null) {
                    mListener.onLongClick(childView, mRecyclerView.getChildAdapterPosition(childView));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        // The list is stored on every event so that the long-press callback, which has no view
        // argument, knows which list to search.
        mRecyclerView = view;
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // Because && stops at the first false, events with no child under them, or with no
        // listener set, never reach the detector.
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            mListener.onItemClick(childView, view.getChildAdapterPosition(childView));
            // Intercepting the tap's UP keeps the child itself from also handling it.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
