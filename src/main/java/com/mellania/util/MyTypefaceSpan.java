/*
 * A span that swaps in a given typeface for the text it covers. It applies the same change when
 * measuring and when drawing, so the layout widths match the drawn glyphs.
 */
package com.mellania.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * 用指定字体显示文字的span（特殊字符用对应的字体文件显示）
 */
public class MyTypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public MyTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        apply(ds);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    /**
     * A null typeface leaves the paint's current typeface untouched, so the span then has no
     * effect.
     */
    private void apply(Paint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }
}
