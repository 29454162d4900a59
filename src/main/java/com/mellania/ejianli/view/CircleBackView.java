package com.mellania.ejianli.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mellania.R;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.UtilLog;

/**
 * Draws a filled circle centred in the view, with a radius of half the width, and can add a 2px
 * border.
 */
public class CircleBackView extends View {
    private String backColor;
    private Paint paint = new Paint();
    private boolean isStroke = false;
    private String strokeColor;

    public CircleBackView(Context context, AttributeSet attrs){
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleBack);
        try {
            // 第一个属性为背景色
            backColor = a.getString(0);
            if (!StringUtil.isNullOrEmpty(backColor)){
                paint.setColor(Color.parseColor(backColor));
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
        } finally {
            // The TypedArray is recycled even if parsing throws.
            a.recycle();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        UtilLog.e("tag",getWidth() / 2 + "高" + getHeight() / 2);
        paint.setStyle(Paint.Style.FILL);
        // The radius follows the width only. A 100×60 view draws radius 50 centred at (50,30), so
        // the circle is clipped top and bottom.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
        if (isStroke){
            drawBorder(canvas,getWidth(),getHeight());
        }
    }

    public void setColor(String color){
        backColor = color;
        paint.setColor(Color.parseColor(backColor));
        postInvalidate();
    }

    /**
     * This only turns the border on for the next draw; it does not invalidate the view.
     */
    public void setStrokeColor(String strokColor){
        isStroke = true;
        this.strokeColor = strokColor;
    }
    /**
     * 根据View的宽度，高度，计算出Border的坐标
     */
    private void drawBorder(Canvas canvas,int width,int height) {
        Paint borderPaint = new Paint();                      //画框
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.parseColor(strokeColor));
        borderPaint.setStrokeWidth(2f);
        // Shifting right by 1 halves the width, rounding down, so 101 gives a radius of 50.
        float r = width >> 1;
        canvas.drawCircle(r, height >> 1, r, borderPaint);
    }


}
