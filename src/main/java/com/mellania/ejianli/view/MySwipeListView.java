/*
 * XListView that, on each DOWN it sees, passes itself and the event to
 * SwipeListView.closeOtherMenus before its usual interception. It also declares its listener
 * interfaces under its own name.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

/**
 * 可下拉刷新、上拉加载更多（同XListView），行为SwipeItemLayout可左滑出菜单的列表。
 */
public class MySwipeListView extends XListView {

    public MySwipeListView(Context context) {
        super(context);
    }

    public MySwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // This runs before the parent's interception logic and whatever that logic decides, so
            // it happens for every new gesture.
            SwipeListView.closeOtherMenus(this, ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 刷新和加载更多的回调
     */
    public interface IXListViewListener extends XListView.IXListViewListener {
    }

    /**
     * 滚动监听，可作为setOnScrollListener的参数
     */
    public interface OnXScrollListener extends AbsListView.OnScrollListener {
        /**
         * Adds onXScrolling on top of the two AbsListView.OnScrollListener methods, so an
         * implementation must provide all three.
         */
        void onXScrolling(View view);
    }
}
