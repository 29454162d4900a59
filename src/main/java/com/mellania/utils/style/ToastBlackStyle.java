/*
 * Supplies the look ToastUtils gives its toast: centred, on a translucent black rounded
 * background, with white 14 sp text of up to three lines, and padding. Sizes are converted from dp
 * or sp with the given context's display metrics on each call, and subclasses can override any
 * getter.
 */
package com.mellania.utils.style;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;

/**
 * 黑色圆角背景、白色文字的 Toast 样式
 */
public class ToastBlackStyle {

    private final Context context;

    public ToastBlackStyle(Context context) {
        this.context = context;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    public int getXOffset() {
        return 0;
    }

    public int getYOffset() {
        return 0;
    }

    public int getBackgroundColor() {
        // ARGB: alpha 0xB3 is 179 of 255, about 70% opaque, over black.
        return 0xB3000000;
    }

    public int getTextColor() {
        return Color.WHITE;
    }

    public float getTextSize() {
        // Returned in pixels as a float, because ToastUtils sets the size in pixel units.
        return sp2px(14);
    }

    public int getCornerRadius() {
        return dp2px(8);
    }

    public int getMaxLines() {
        return 3;
    }

    public int getPaddingHorizontal() {
        return dp2px(24);
    }

    public int getPaddingVertical() {
        return dp2px(16);
    }

    /**
     * Truncates the fraction: at a density of 1.33, 8 dp is 10.64 and becomes 10 px.
     */
    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    private float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }
}
