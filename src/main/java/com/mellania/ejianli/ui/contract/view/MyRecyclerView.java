package com.mellania.ejianli.ui.contract.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that ignores its parent's height limit, so it grows to fit all its items instead of
 * scrolling.
 */
public class MyRecyclerView extends RecyclerView {
    public MyRecyclerView(Context context) {
        super(context);
    }
    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Measure with the largest possible height so that all items are laid out
        int heightSpec_new = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);

        // Integer.MAX_VALUE >> 2 fits the 30-bit size field of a MeasureSpec, whose top two bits
        // hold the mode.
        super.onMeasure(widthSpec, heightSpec_new);
    }


}
