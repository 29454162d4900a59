/*
 * An ImageView mark that carries drawing coordinates, a type and a note. Its fixed 28dp square
 * measure is what ImagePageView.layoutMark centres on the page.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图纸上的一个图标标注：图纸坐标、类型、颜色和备注
 */
public class MoveImage extends ImageView {

    public String actual_measure_drawing_mark_id;
    public String comment = "";
    public String color = "999999";
    public float loc_x;
    public float loc_y;
    public float pdfwidth;
    public float pdfheight;
    public float scal = 1;
    public int type;

    public MoveImage(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        // resolveSize keeps 28dp under an unspecified spec and caps it to the limit under an
        // at-most spec.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }
}
