// Stands in for com.pgyer.pgyersdk.PgyerSDKManager of the Pgyer SDK (vendor repository, not served
// by any registry): there is no update service here, so the update check finds no new version
// (onNonentityVersionExist, on the main thread).
package com.pgyer.pgyersdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pgyer.pgyersdk.callback.CheckoutCallBack;

public class PgyerSDKManager {

    public static void checkVersionUpdate(Activity activity, final CheckoutCallBack callBack) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onNonentityVersionExist("no new version");
            }
        });
    }

    public static class Init {
        private Context context;

        public Init setContext(Context context) {
            this.context = context;
            return this;
        }

        public void start() {
        }
    }
}
