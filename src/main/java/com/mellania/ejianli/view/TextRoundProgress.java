/*
 * Draws a ring-shaped progress indicator: a full background circle, an arc for the progress
 * starting at the top, and the percentage as text in the middle. All sizes come from the view's
 * smaller side, so the ring fits any aspect ratio.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条，中间显示百分比，进度0~100
 */
public class TextRoundProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public TextRoundProgress(Context context) {
        super(context);
    }

    public TextRoundProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized void setProgress(int progress) {
        // Values are clamped to 0..100, and postInvalidate lets this be called off the UI thread.
        this.progress = Math.max(0, Math.min(progress, 100));
        postInvalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getResources().getDisplayMetrics().density * 4;
        float size = Math.min(getWidth(), getHeight());
        // The stroke is 4dp and the radius leaves a stroke's width of margin: a 100px view at
        // density 2 gives a stroke of 8 and a radius of 42.
        float radius = size / 2 - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xffdddddd);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(0xff2f8cf2);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Starts at -90 degrees (the top) and sweeps clockwise by 3.6 degrees per percent, so 25
        // gives a 90 degree arc.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#333333"));
        paint.setTextSize(size / 5);
        paint.setTextAlign(Paint.Align.CENTER);
        String text = progress + "%";
        // The text size is a fifth of the ring size, and the same ascent and descent offset
        // centres the text vertically on the ring's middle.
        canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
