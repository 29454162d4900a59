package com.mellania.ejianli.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 描述：自定义装饰类
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * The divider drawable is read from the theme's listDivider attribute, so its look and
     * thickness follow the app theme.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;
    private Drawable mDivider;
    private int mOrientation;
    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        // A TypedArray must be recycled once read. Index 0 matches the single entry in ATTRS.
        a.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation){
        // Only the two list constants are accepted. Because of this check, the else branches in
        // onDraw and getItemOffsets mean HORIZONTAL_LIST.
        if (orientation!=HORIZONTAL_LIST&&orientation!=VERTICAL_LIST){
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if(mOrientation == VERTICAL_LIST){
            drawVertical(c,parent);
        }else {
            drawHorizontal(c,parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent){
        final  int left = parent.getPaddingLeft();
        // The divider spans the parent's width inside its horizontal padding.
        final  int right= parent.getWidth()-parent.getPaddingRight();
        final  int childCount = parent.getChildCount();
        for (int i = 0;i<childCount;i++){
            final  View child = parent.getChildAt(i);
            new RecyclerView(parent.getContext());
            final  RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each divider starts below the child's bottom margin. For example, bottom 200, margin
            // 8 and intrinsic height 2 give a divider from 208 to 210.
            final  int top = child.getBottom()+params.bottomMargin;
            final  int bottom = top +mDivider.getIntrinsicHeight();

            mDivider.setBounds(left,top,right,bottom);
            mDivider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent){
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                .getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition,RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST){
            // Reserves room below each item equal to the divider height drawn in drawVertical.
            outRect.set(0,0,0,mDivider.getIntrinsicHeight());
        }else{
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
