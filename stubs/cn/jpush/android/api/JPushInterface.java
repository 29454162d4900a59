// Stands in for cn.jpush.android.api.JPushInterface of the JPush SDK (not served by any registry;
// the real one loads native code): there is no push service here, so the device never gets a
// registration id (empty string) and setting alias and tags reports PUSH_NOT_AVAILABLE through the
// callback, on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
    /** 本机没有推送服务 */
    public static final int PUSH_NOT_AVAILABLE = 6012;
    private static final String TAG = "JPushInterface";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Only logs in debug mode and registers nothing, unlike the JPush SDK, whose init starts its
     * push service.
     */
    public static void init(Context context) {
        if (debugMode) {
            Log.d(TAG, "push service not available on this device");
        }
    }

    public static void resumePush(Context context) {
    }

    public static void stopPush(Context context) {
    }

    /**
     * 未注册到推送服务, 返回空字符串
     */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(PUSH_NOT_AVAILABLE, alias, tags);
            }
        });
    }
}
