/*
 * Draws a grey ring, with an arc over it in the state colour that starts at the top, runs
 * clockwise and covers the progress percentage, plus the percentage as centred text. onDraw reads
 * progress and color; the setters clamp or choose the value, then request a redraw. They use
 * invalidate for main-thread callers and postInvalidate for other threads.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 进度圆环，中间显示完成百分比。颜色按进度状态：
 * "1" 提前（绿色），"2" 正常（蓝色），"3" 滞后（红色）。
 * 带NotInUiThread的方法可在非主线程调用。
 */
public class CircleProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Always within 0..100 because both setters clamp it.
     */
    private int progress;
    private int color = 0xff2f8cf2;

    public CircleProgressView(Context context) {
        super(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Example: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, 100));
        invalidate();
    }

    public void setProgressNotInUiThread(int progress) {
        this.progress = Math.max(0, Math.min(progress, 100));
        postInvalidate();
    }

    /**
     * @param aheadOrLag "1"提前 "2"正常 "3"滞后
     */
    public void setColorNotInUiThread(String aheadOrLag) {
        // The string literals are the receivers of equals, so null is accepted. Anything other
        // than "1" or "3", null included, gives the normal colour.
        if ("1".equals(aheadOrLag)) {
            color = 0xff2fb468;
        } else if ("3".equals(aheadOrLag)) {
            color = 0xffe84b4b;
        } else {
            color = 0xff2f8cf2;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is 3dp, converted to pixels with the screen density.
        float stroke = getResources().getDisplayMetrics().density * 3;
        float size = Math.min(getWidth(), getHeight());
        // A stroke is centred on its path, so insetting the radius by the full stroke width keeps
        // the ring inside the view with a margin.
        float radius = size / 2 - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xffe5e5e5);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(color);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The sweep is 360 × progress / 100 in float. Example: 25 gives 90 degrees (top to right),
        // and 33 gives 118.8.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 4);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative and descent positive, so subtracting half their sum from cy moves the
        // baseline until the text's vertical middle sits on the centre.
        canvas.drawText(progress + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
