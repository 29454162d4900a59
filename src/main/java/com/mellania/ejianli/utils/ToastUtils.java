/*
 * Shows toasts from any context, always through the application context. There are plain bottom
 * toasts in two lengths, a centered text toast, and a centered custom toast whose view is built in
 * code as a rounded, semi-transparent panel with an image above optional text. The icon variants
 * all end in the four-argument imgMsgShow, which builds the layout, sets gravity and duration, and
 * then shows it.
 */
package com.mellania.ejianli.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;

/**
 * 页面里用的 Toast：普通短/长提示、屏幕居中提示、带成功/失败图标的提示和带自定义图片的提示。
 */
public class ToastUtils {

    /**
     * 底部短提示
     */
    public static void shortgmsg(Context context, String msg) {
        // Using the application context means the toast keeps no reference to the calling
        // activity, so it can be called while that activity is finishing.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 底部长提示
     */
    public static void longmsg(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 屏幕中间的短提示
     */
    public static void centermsg(Context context, String msg) {
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        // Gravity.CENTER with zero offsets puts the toast in the middle of the screen instead of
        // at the default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 屏幕中间带图标的提示，isSuccess 决定显示成功还是失败图标
     */
    public static void imgmsg(Context context, String msg, boolean isSuccess) {
        // The flag only picks between the confirm_success and confirm_fail drawables; the duration
        // is always short.
        imgMsgShow(context, msg, isSuccess ? R.drawable.confirm_success : R.drawable.confirm_fail, Toast.LENGTH_SHORT);
    }

    /**
     * 屏幕中间带指定图片的提示，msg 为空时只显示图片
     */
    public static void imgMsgShow(Context context, String msg, int imgRes) {
        imgMsgShow(context, msg, imgRes, Toast.LENGTH_SHORT);
    }

    public static void imgMsgShow(Context context, String msg, int imgRes, int duration) {
        Context appContext = context.getApplicationContext();
        // 16 dp converted with the current display density through dp2px, e.g. 48 px at density 3;
        // the same padding is used on all four sides.
        int padding = dp2px(appContext, 16);

        LinearLayout layout = new LinearLayout(appContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        // The rounded background is built in code, so no drawable resource is needed for the
        // panel.
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xB3000000);
        background.setCornerRadius(dp2px(appContext, 8));
        layout.setBackground(background);

        ImageView imageView = new ImageView(appContext);
        imageView.setImageResource(imgRes);
        layout.addView(imageView);

        TextView textView = new TextView(appContext);
        textView.setTextColor(0xFFFFFFFF);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, dp2px(appContext, 8), 0, 0);
        textView.setText(msg);
        // Hiding the text view, rather than leaving it blank, also removes its 8 dp top padding,
        // so an image-only toast stays compact; both null and empty text hide it.
        textView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        layout.addView(textView);

        // A toast made with the constructor has no view of its own, so setView must come before
        // show().
        Toast toast = new Toast(appContext);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.show();
    }

    /**
     * applyDimension returns a float and the cast truncates, e.g. 8 dp at density 1.33 is 10.64,
     * which becomes 10.
     */
    private static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
