// Stands in for com.tencent.youtu.sdkkitframework.common.YtSDKStats of the Tencent Youtu SDK (vendor
// AAR, not served by any registry): its error statistics, written to the log only.
package com.tencent.youtu.sdkkitframework.common;

import android.util.Log;

public class YtSDKStats {
    private static final YtSDKStats instance = new YtSDKStats();

    public static YtSDKStats getInstance() {
        return instance;
    }

    public void reportError(int code, String message) {
        Log.e("YtSDKStats", code + " " + message);
    }
}
