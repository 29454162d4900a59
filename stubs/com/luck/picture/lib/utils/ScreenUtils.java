// Stands in for com.luck.picture.lib.utils.ScreenUtils of PictureSelector 1.x (not served by any
// registry): the navigation bar queries the app calls.
package com.luck.picture.lib.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;

public class ScreenUtils {

    /**
     * 导航栏高度(px), 系统没有该尺寸时为 0
     */
    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 屏幕实际高度大于应用可用高度时, 导航栏正在显示
     */
    public static boolean isNavigationBarShow(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        return realSize.y != size.y || realSize.x != size.x;
    }
}
