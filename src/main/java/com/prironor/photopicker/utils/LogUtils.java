/*
 * Forwards error and debug messages to android.util.Log, logging a null message as "null".
 */
package com.prironor.photopicker.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
