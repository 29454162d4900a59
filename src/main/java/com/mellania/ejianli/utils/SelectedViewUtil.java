/*
 * Shows which button of a group is selected by swapping two color resources: the chosen view gets
 * the inverted pair, and every other view gets the normal pair.
 */
package com.mellania.ejianli.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * 一组互斥按钮的选中效果
 */
public class SelectedViewUtil {

    /**
     * selectedView 显示为选中：文字 lightColor、背景 darkColor；views 中其余的显示为未选中：
     * 文字 darkColor、背景 lightColor。selectedView 为 null 时全部显示为未选中。
     */
    public static void selectedView(Context context, View selectedView, List<? extends View> views, int lightColor, int darkColor) {
        // Both resource ids are resolved to ARGB values once, before the loop.
        int light = ContextCompat.getColor(context, lightColor);
        int dark = ContextCompat.getColor(context, darkColor);
        for (View view : views) {
            // The test is by identity, so a different view object with equal content counts as
            // unselected; views that are not TextViews only get the background change.
            boolean selected = view == selectedView;
            view.setBackgroundColor(selected ? dark : light);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(selected ? light : dark);
            }
        }
    }
}
