/*
 * Draws a horizontal ProgressBar with a text string centred on top of the bar. setText stores the
 * string and redraws it.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向进度条，在进度条中间显示文字
 */
public class TextProgressBar extends ProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public TextProgressBar(Context context) {
        // Both constructors force the horizontal progress bar style, even when the attributes
        // carry a different style.
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        init();
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        init();
    }

    private void init() {
        textPaint.setColor(Color.parseColor("#333333"));
        // Scales the text size by scaledDensity, so the text is 12sp and follows the user's font
        // scale.
        textPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 12);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public synchronized void setText(String text) {
        // A null text is stored as an empty string, so onDraw never draws null.
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ascent is negative, so subtracting half of (descent + ascent) moves the baseline down
        // until the glyphs are centred vertically on the bar.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, getWidth() / 2f, y, textPaint);
    }
}
