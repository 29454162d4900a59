/*
 * A WebView that reports its full content height, so an enclosing ScrollView does all the
 * scrolling.
 */
package com.mellania.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 放在 ScrollView 里的 WebView：高度按网页内容全部展开，由外层 ScrollView 负责滚动
 */
public class ScrollViewWebView extends WebView {

    public ScrollViewWebView(Context context) {
        super(context);
    }

    public ScrollViewWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because MeasureSpec keeps the mode in the top two bits.
        // AT_MOST with this large bound lets WebView take as much height as its content needs.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
