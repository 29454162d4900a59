// Stands in for cn.sharesdk.framework.Platform of MobTech's ShareSDK (not served by any registry):
// sign-in through QQ or WeChat cannot be done here, so asking for the user (showUser) reports
// onError to the listener, on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, ACTION_USER_INFOR, new IllegalStateException(getName() + " sign-in is not available"));
            }
        });
    }
}
