/*
 * Draws one row per entry, with a label on the left and one or two bars with their values to the
 * right, and measures its own height from the rows. setHoBarData copies the entries and asks for a
 * new layout and a redraw. onMeasure sums rowHeight over the rows. onDraw finds the shared scale
 * and the label column width, then walks the rows from the top, and drawBar places each bar and
 * returns where the next one starts.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向柱状图：每行左边是名称，右边是柱子和数值。
 * noCountTrue 时画 no_count（红），countTrue 时画 count（绿），两者都不画时画 getCount（蓝）。
 * 柱长按所有行中的最大值折算。
 */
public class HorizontalBarView extends View {

    private final List<HoBarEntity> data = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public HorizontalBarView(Context context) {
        this(context, null);
    }

    public HorizontalBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * The elements are copied into the view's own list, so later adds or removes on the caller's
     * list have no effect until this is called again; null clears the chart.
     */
    public void setHoBarData(List<HoBarEntity> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // Layout is requested as well as a redraw because the measured height depends on the
        // number and kind of rows.
        requestLayout();
        invalidate();
    }

    private int barCount(HoBarEntity e) {
        // The number of bars a row shows: one per set flag, or one for the getCount bar when
        // neither flag is set.
        int n = (e.noCountTrue ? 1 : 0) + (e.countTrue ? 1 : 0);
        return n == 0 ? 1 : n;
    }

    private float barHeight() {
        return 14 * density;
    }

    private float rowHeight(HoBarEntity e) {
        // Each bar takes 14 dp plus a 4 dp gap, and the row adds 8 dp. For example, a row with
        // both flags is 2 × 18 + 8 = 44 dp, and a row with neither is 26 dp.
        return barCount(e) * (barHeight() + 4 * density) + 8 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float height = getPaddingTop() + getPaddingBottom();
        for (HoBarEntity e : data) {
            height += rowHeight(e);
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize((int) height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = 0;
        float labelWidth = 0;
        for (HoBarEntity e : data) {
            // The scale uses the largest of all three values over all rows, including values that
            // are not drawn, so every bar in the chart shares one scale.
            max = Math.max(max, Math.max(e.getCount, Math.max(e.count, e.no_count)));
            labelWidth = Math.max(labelWidth, textPaint.measureText(e.content == null ? "" : e.content));
        }
        labelWidth += 8 * density;
        // max is a float, so the value column is sized from its text form, such as "12.0", plus 8
        // dp.
        float valueWidth = textPaint.measureText(String.valueOf(max)) + 8 * density;
        // Whatever remains after the paddings, the label column and the value column is the length
        // the bar of the largest value gets.
        float barSpace = getWidth() - getPaddingLeft() - getPaddingRight() - labelWidth - valueWidth;
        float y = getPaddingTop();
        for (HoBarEntity e : data) {
            float rowH = rowHeight(e);
            // The baseline is shifted by half of (descent + ascent) so the label is centered
            // vertically on the whole row.
            canvas.drawText(e.content == null ? "" : e.content, getPaddingLeft(),
                    y + rowH / 2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            // The first bar starts 4 dp below the row top, and each drawBar call returns the top
            // for the next bar.
            float by = y + 4 * density;
            if (e.noCountTrue) {
                by = drawBar(canvas, e.no_count, "" + e.no_count, 0xffe84b4b, max, labelWidth, barSpace, by);
            }
            if (e.countTrue) {
                by = drawBar(canvas, e.count, "" + e.count, 0xff2fb468, max, labelWidth, barSpace, by);
            }
            if (!e.noCountTrue && !e.countTrue) {
                drawBar(canvas, e.getCount, "" + e.getCount, 0xff2f8cf2, max, labelWidth, barSpace, by);
            }
            y += rowH;
        }
    }

    private float drawBar(Canvas canvas, float value, String text, int color, float max,
                          float labelWidth, float barSpace, float top) {
        float left = getPaddingLeft() + labelWidth;
        // Length is proportional to value over max. For example, max 20, value 5 and barSpace 400
        // px give 100 px. A max of zero or less draws zero-length bars instead of dividing by it.
        float length = max <= 0 ? 0 : barSpace * value / max;
        barPaint.setColor(color);
        canvas.drawRect(left, top, left + length, top + barHeight(), barPaint);
        canvas.drawText(text, left + length + 4 * density,
                top + barHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        // Returns the next bar's top: this bar's height plus the 4 dp gap that rowHeight also
        // counts.
        return top + barHeight() + 4 * density;
    }

    /**
     * 一行的数据
     */
    public static class HoBarEntity {
        /**
         * 名称
         */
        public String content;
        /**
         * 已处理数
         */
        public int count;
        /**
         * 未处理数
         */
        public int no_count;
        /**
         * 数值（两种计数都不显示时画这个）
         */
        public float getCount;
        /**
         * When set, a bar for count is drawn; noCountTrue does the same for no_count.
         */
        public boolean countTrue;
        public boolean noCountTrue;
    }
}
