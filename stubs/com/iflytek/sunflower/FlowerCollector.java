// Stands in for com.iflytek.sunflower.FlowerCollector of the iFlytek SDK (not served by any
// registry): its usage statistics; nothing is collected here.
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}
