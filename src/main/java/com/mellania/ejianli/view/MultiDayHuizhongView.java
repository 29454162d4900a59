/*
 * Draws one fixed-height row per Depart: its KindName, a bar scaled against the largest count, and
 * the count. setData copies the list and requests layout and a redraw. onMeasure gives 30 dp per
 * row plus padding. onDraw first scans all rows for the scale and the label column width, then
 * draws the rows from top to bottom.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mellania.ejianli.bean.DeptKindResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 多天汇总：每个部门一行，名称、按人数折算的横条和人数
 */
public class MultiDayHuizhongView extends View {

    private final List<DeptKindResult.Depart> data = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public MultiDayHuizhongView(Context context) {
        this(context, null);
    }

    public MultiDayHuizhongView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        barPaint.setColor(Color.parseColor("#a9c9ff"));
    }

    /**
     * Copies the elements, so later changes to the caller's list are not seen; null clears the
     * view.
     */
    public void setData(List<DeptKindResult.Depart> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        requestLayout();
        invalidate();
    }

    private float rowHeight() {
        return 30 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (data.size() * rowHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = 0;
        float labelWidth = 0;
        for (DeptKindResult.Depart d : data) {
            // The largest count sets the scale; it stays 0 for an empty list or when every count
            // is zero.
            max = Math.max(max, d.count);
            labelWidth = Math.max(labelWidth, textPaint.measureText(d.KindName == null ? "" : d.KindName));
        }
        labelWidth += 8 * density;
        // The value column is sized for the largest count written as an integer, plus 8 dp.
        float valueWidth = textPaint.measureText(String.valueOf((int) max)) + 8 * density;
        float barSpace = getWidth() - getPaddingLeft() - getPaddingRight() - labelWidth - valueWidth;
        float y = getPaddingTop();
        // This baseline offset centers text on a given y, and is computed once because it is the
        // same for every row.
        float textOffset = -(textPaint.descent() + textPaint.ascent()) / 2;
        for (DeptKindResult.Depart d : data) {
            float centerY = y + rowHeight() / 2;
            canvas.drawText(d.KindName == null ? "" : d.KindName, getPaddingLeft(), centerY + textOffset, textPaint);
            float left = getPaddingLeft() + labelWidth;
            // For example, max 40, count 10 and barSpace 320 px give an 80 px bar. A max of zero
            // draws no bar rather than dividing by it.
            float length = max <= 0 ? 0 : barSpace * d.count / max;
            // The bar is 14 dp tall, centered in the 30 dp row.
            canvas.drawRect(left, centerY - 7 * density, left + length, centerY + 7 * density, barPaint);
            canvas.drawText(String.valueOf(d.count), left + length + 4 * density, centerY + textOffset, textPaint);
            y += rowHeight();
        }
    }
}
