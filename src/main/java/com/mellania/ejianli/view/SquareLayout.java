/*
 * Measures a RelativeLayout so that its height follows the same constraint as its width, giving a
 * square box.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 正方形的布局：高度等于宽度
 */
public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both axes get the width spec, so the height is worked out under the width's constraint:
        // an exact width of 300px gives a height of 300px, and the height spec from the parent is
        // ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
