/*
 * GridView that, after its children are drawn, draws light divider lines along their right and
 * bottom edges so the cells look separated by a grid.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 格子之间画分隔线的GridView
 */
public class LineGridView extends GridView {

    private final Paint paint = new Paint();

    public LineGridView(Context context) {
        super(context);
        paint.setColor(0xffe5e5e5);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffe5e5e5);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int columns = getNumColumns();
        // No lines are drawn while the column count is not positive, which also keeps the modulo
        // below from dividing by zero.
        if (columns <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // right line except on the last column, bottom line on every cell
            if ((i + 1) % columns != 0) {
                // For example, with 3 columns, (i + 1) % 3 is 0 for i = 2, 5 and 8, so those cells
                // get no right line.
                canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), paint);
            }
            canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
        }
    }
}
