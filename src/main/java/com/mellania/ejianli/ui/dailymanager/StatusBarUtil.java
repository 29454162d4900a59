/*
 * Makes the status bar transparent so that activity content draws beneath it; does nothing below
 * Lollipop.
 */
package com.mellania.ejianli.ui.dailymanager;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具
 */
public class StatusBarUtil {

    /**
     * 状态栏透明，页面内容(顶部图片)延伸到状态栏下面
     */
    public static void setImgTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag is cleared and the bar-background flag added because
        // setStatusBarColor takes effect only in that state.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // ORs into the existing flags so other UI flags already set on the decor view are kept.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
