/*
 * Decides whether ToastUtils skips a toast: the default skips null, empty or whitespace-only text,
 * and subclasses may override intercept.
 */
package com.mellania.utils;

import android.text.TextUtils;
import android.widget.Toast;

/**
 * ToastUtils 显示前的拦截器，返回 true 表示这次不显示。默认拦截空文本。
 */
public class ToastInterceptor {

    public boolean intercept(Toast toast, CharSequence text) {
        return TextUtils.isEmpty(text) || "".equals(text.toString().trim());
    }
}
