/*
 * Draws one dashed line through the middle of the view. The line is vertical when the view is
 * taller than wide, and horizontal otherwise, squares included. init sets the paint once: a 1dp
 * grey stroke with a 4dp dash and a 3dp gap. setColor changes only the colour.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 虚线：高大于宽时竖着画，否则横着画
 */
public class DashedLine extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public DashedLine(Context context) {
        super(context);
        init();
    }

    public DashedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xffc2c2c2);
        paint.setStrokeWidth(density);
        paint.setPathEffect(new DashPathEffect(new float[]{4 * density, 3 * density}, 0));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reused between frames, so it is cleared before the new line is added.
        path.reset();
        // Example: a 2x100 view gets a vertical line at x = 1, and a 100x100 view a horizontal
        // one.
        if (getHeight() > getWidth()) {
            path.moveTo(getWidth() / 2f, 0);
            path.lineTo(getWidth() / 2f, getHeight());
        } else {
            path.moveTo(0, getHeight() / 2f);
            path.lineTo(getWidth(), getHeight() / 2f);
        }
        canvas.drawPath(path, paint);
    }
}
