/*
 * Shows every toast through one shared Toast whose TextView is styled from a ToastBlackStyle. init
 * must run first. show posts the work to the main thread, so callers may be on any thread. The
 * posted runnable builds the Toast if needed, asks the interceptor, then sets the text and a
 * duration chosen by length.
 */
package com.mellania.utils;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.utils.style.ToastBlackStyle;

/**
 * 全局 Toast：在 Application 里 init 一次，之后任何线程都可以 show，
 * 新的文字会替换正在显示的文字。显示前先经过 ToastInterceptor。
 */
public final class ToastUtils {

    private static Application sApplication;
    private static ToastBlackStyle sStyle;
    /**
     * Built by getToast on the main thread; init clears it, so the next show rebuilds it with the
     * new style.
     */
    private static Toast sToast;
    private static ToastInterceptor sInterceptor = new ToastInterceptor();
    /**
     * Bound to the main looper, so toast views are only touched on the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void init(Application application, ToastBlackStyle style) {
        sApplication = application;
        sStyle = style;
        sToast = null;
    }

    public static void setToastInterceptor(ToastInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    public static void show(int id) {
        checkInit();
        // The string resource is read on the caller's thread; only the display is posted.
        show(sApplication.getResources().getText(id));
    }

    public static void show(final CharSequence text) {
        // Checked before posting, so a missing init fails in the caller and not later on the main
        // thread.
        checkInit();
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = getToast();
                // With a null interceptor every text is shown, including empty text.
                if (sInterceptor != null && sInterceptor.intercept(toast, text)) {
                    return;
                }
                // getToast always installs a TextView as the toast's view, so this cast holds.
                TextView textView = (TextView) toast.getView();
                textView.setText(text);
                // 文字较长时显示久一些
                toast.setDuration(text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    private static Toast getToast() {
        if (sToast == null) {
            TextView textView = new TextView(sApplication);
            GradientDrawable background = new GradientDrawable();
            background.setColor(sStyle.getBackgroundColor());
            background.setCornerRadius(sStyle.getCornerRadius());
            textView.setBackground(background);
            textView.setTextColor(sStyle.getTextColor());
            // Uses pixel units because ToastBlackStyle already converts its sp size to pixels.
            textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, sStyle.getTextSize());
            textView.setMaxLines(sStyle.getMaxLines());
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setPadding(sStyle.getPaddingHorizontal(), sStyle.getPaddingVertical(),
                    sStyle.getPaddingHorizontal(), sStyle.getPaddingVertical());
            sToast = new Toast(sApplication);
            sToast.setView(textView);
            sToast.setGravity(sStyle.getGravity(), sStyle.getXOffset(), sStyle.getYOffset());
        }
        return sToast;
    }

    private static void checkInit() {
        if (sApplication == null) {
            throw new IllegalStateException("ToastUtils has not been initialized");
        }
    }
}
