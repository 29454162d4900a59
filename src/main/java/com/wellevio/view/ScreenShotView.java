/*
 * A plain View with no drawing or behaviour of its own, offering the code and XML constructors.
 */
package com.wellevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 截图用的视图，图纸标注页面保存它的实例
 */
public class ScreenShotView extends View {

    public ScreenShotView(Context context) {
        super(context);
    }

    public ScreenShotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
