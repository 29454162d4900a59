package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * Centers the text plus one compound drawable by shifting the canvas. Only the first non-null
 * drawable is used, checked in the order left, right, top, bottom.
 */
public class DrawableCenterRadioButton extends AppCompatRadioButton {

    //图片缓存
    private Drawable[] mDrawables;
    //字体的高度
    private float mFontHeight;
    //drawable与文字偏移量
    private float mOffSize;

    public DrawableCenterRadioButton(Context context) {
        super(context);
        init();
    }

    public DrawableCenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawableCenterRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化操作
     */
    void init(){

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Indexes 0 to 3 are left, top, right, bottom. Gravity pushes the content to the
        // drawable's side, and onDraw shifts it back by half the free space.
        mDrawables = getCompoundDrawables();
        if(mDrawables[0]!=null||mDrawables[2]!=null){
            // 只有一张图
            int gravity = Gravity.CENTER_VERTICAL;
            gravity |= mDrawables[0]!=null?Gravity.LEFT:Gravity.RIGHT;
            setGravity(gravity);
        }else if(mDrawables[1]!=null||mDrawables[3]!=null){
            // 只有一张图
            int gravity = Gravity.CENTER_HORIZONTAL;
            gravity |= mDrawables[1]!=null?Gravity.TOP:Gravity.BOTTOM;
            setGravity(gravity);
            //计算字体的高度
            Paint p = getPaint();
            Paint.FontMetrics fm = p.getFontMetrics();
            // Font height is computed only for top or bottom drawables. Otherwise mFontHeight
            // keeps its earlier value.
            mFontHeight = (float) Math.ceil(fm.descent - fm.ascent);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //获取间距
        int drawablePadding = getCompoundDrawablePadding();
        // mDrawables is filled in onLayout, so drawing relies on a layout pass having run first.
        if(mDrawables[0]!=null){
            //获取内容宽度
            float bodyWidth = getPaint().measureText(getText().toString());
            //获取图片宽度
            float drawableWidth = mDrawables[0].getIntrinsicWidth();
            //文字宽度加上图片宽度
            float totalWidth = bodyWidth+drawableWidth+(TextUtils.isEmpty(getText())?0:drawablePadding);
            // Example: width 300, text 100, drawable 40, padding 10 gives a total of 150 and a
            // shift of 75 to the right.
            mOffSize = (getWidth()-totalWidth)/2;
            canvas.translate(mOffSize,0);
        }else if(mDrawables[2]!=null){
            float bodyWidth = getPaint().measureText(getText().toString());
            float drawableWidth = mDrawables[2].getIntrinsicWidth();
            float totalWidth = bodyWidth+drawableWidth+(TextUtils.isEmpty(getText())?0:drawablePadding);
            // Content starts right-aligned, so the shift is negative. The same numbers give -75, a
            // move to the left.
            mOffSize = (totalWidth-getWidth())/2;
            canvas.translate(mOffSize,0);
        }else if(mDrawables[1]!=null){
            float drawableHeight = mDrawables[1].getIntrinsicHeight();
            float fontHeight = mFontHeight;
            // Without text only the drawable height counts, and the padding is dropped.
            float totalHeight = TextUtils.isEmpty(getText())?drawableHeight:fontHeight+drawableHeight+drawablePadding;
            mOffSize = (getHeight()-totalHeight)/2;
            canvas.translate(0,mOffSize);
        }else if(mDrawables[3]!=null){
            float drawableHeight = mDrawables[3].getIntrinsicHeight();
            float fontHeight = mFontHeight;
            float totalHeight = TextUtils.isEmpty(getText())?drawableHeight:fontHeight+drawableHeight+drawablePadding;
            mOffSize = (totalHeight-getHeight())/2;
            canvas.translate(0,mOffSize);
        }
        super.onDraw(canvas);
    }

    /**
     * 获取偏移量
     */
    public float getOffSize(){
        return mOffSize;
    }
}
