// Stands in for com.tencent.youtu.sdkkitframework.common.YtLogger of the Tencent Youtu SDK (vendor
// AAR, not served by any registry): its log, handed to android.util.Log.
package com.tencent.youtu.sdkkitframework.common;

import android.util.Log;

public class YtLogger {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
