// Stands in for xUtils 2 (com.lidroid.xutils, no registry serves it): log lines through
// android.util.Log, tagged with the calling class.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static void d(String content) {
        Log.d(callerTag(), String.valueOf(content));
    }

    public static void e(String content) {
        Log.e(callerTag(), String.valueOf(content));
    }

    private static String callerTag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length < 3) {
            return "LogUtils";
        }
        String name = trace[2].getClassName();
        // The tag is only the caller's simple class name, while the library's tag also adds the
        // method name and line number.
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
