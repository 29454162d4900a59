/*
 * Makes the status bar's text and icons dark or light by setting or clearing one system UI flag on
 * the activity's decor view.
 */
package com.mellania.ejianli.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏文字颜色
 */
public class RomUtils {

    /**
     * dark 为 true 时状态栏文字和图标显示为深色(用于浅色背景)，false 时恢复为浅色。Android 6.0 以下不支持。
     */
    public static void setActionBar(Activity activity, boolean dark) {
        // The light-status-bar flag only exists from API 23, so older devices return without
        // touching the window.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // The current flags are read first so that only this one bit changes and other system UI
        // bits, such as fullscreen or hidden navigation, stay as they were.
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
