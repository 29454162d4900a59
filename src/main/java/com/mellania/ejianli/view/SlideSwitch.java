/*
 * Draws a pill-shaped on/off switch that flips its state and redraws on each finger lift.
 * setOnState changes the state from code without calling performClick.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 开关：点击切换开/关，getOnState取当前状态，默认关
 */
public class SlideSwitch extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean onState;

    public SlideSwitch(Context context) {
        super(context);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getOnState() {
        return onState;
    }

    public void setOnState(boolean onState) {
        this.onState = onState;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 × 28 dp unless the layout's specs say otherwise.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled switch takes no events and keeps its state.
            return false;
        }
        // The switch toggles on any UP, wherever the finger has moved, and then notifies click
        // listeners.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setOnState(!onState);
            performClick();
        }
        // Returning true for the DOWN is what keeps the following events, including the UP, coming
        // to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(onState ? 0xff2f8cf2 : 0xffcccccc);
        // A corner radius of half the height rounds the ends fully.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(0xffffffff);
        float r = h / 2 - 3;
        // The knob sits at one end, with a radius 3 px less than half the height. For example, a
        // height of 56 px gives a 25 px knob centered 28 px from the left or right edge.
        canvas.drawCircle(onState ? w - h / 2 : h / 2, h / 2, r, paint);
    }
}
