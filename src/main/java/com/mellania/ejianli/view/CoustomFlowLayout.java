/*
 * Arranges visible children from left to right in rows, starting a new row when the next child
 * would pass the content width. onMeasure and onLayout run the same wrapping walk and must stay in
 * step: measure adds up row heights to size the view, and layout places each child where that walk
 * puts it. Spacing goes between children and between rows, never before the first or after the
 * last.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子view从左到右排列，一行放不下时换行
 */
public class CoustomFlowLayout extends ViewGroup {

    /**
     * Both spacings are in pixels and default to 0 until set.
     */
    private int horizontalSpacing;
    private int verticalSpacing;

    public CoustomFlowLayout(Context context) {
        super(context);
    }

    public CoustomFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 水平间距，单位像素
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    /**
     * 水平间距，单位dp
     */
    public void setHorizontalSpacingNew(int horizontalSpacingDp) {
        // dp are converted to pixels with rounding. Example: 5dp at density 1.5 is 7.5 + 0.5,
        // which gives 8.
        setHorizontalSpacing((int) (horizontalSpacingDp * getResources().getDisplayMetrics().density + 0.5f));
    }

    /**
     * 垂直间距，单位像素
     */
    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // An unspecified width means no wrapping, so every child goes in one row.
        boolean unlimited = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0, y = 0, lineHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Example: with a 300px content width, 10px spacing and 120px children, the second
            // child fits (130+120=250), but the third (260+120=380) starts a new row. x > 0 keeps
            // a child wider than the row from leaving an empty row before it.
            if (!unlimited && x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            x += w + horizontalSpacing;
            // x carries trailing spacing after each child, so subtracting it gives the true right
            // edge of the widest row.
            usedWidth = Math.max(usedWidth, x - horizontalSpacing);
            lineHeight = Math.max(lineHeight, h);
        }
        // With a bounded width the view takes the full offered width, not just the width its
        // content uses.
        int width = unlimited ? usedWidth + getPaddingLeft() + getPaddingRight()
                : MeasureSpec.getSize(widthMeasureSpec);
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize caps the content height under an at-most spec and uses the given height
        // under an exact one.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows break against the width actually assigned. This matches onMeasure when the parent
        // gives the measured width, so children land where measurement expected them.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + horizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
