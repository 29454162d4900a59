// Stands in for cn.sharesdk.framework.Platform of MobTech's ShareSDK (not served by any registry):
// sign-in through QQ or WeChat is an outside party that cannot be reached here. Asking for the user
// (showUser) reports onError to the listener, on the main thread, unless a test has handed in the
// user that party would return (handInUser): then that user's id goes into the platform's db and
// showUser reports onComplete, once.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;

    /** 平台名 -> 该平台下次登录返回的用户 id (只由测试交来) */
    private static final Map<String, String> handedIn = new ConcurrentHashMap<>();

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    /**
     * 测试用: 交来该平台下一次 showUser 时外部一方返回的用户 id
     */
    public static void handInUser(String platformName, String userId) {
        handedIn.put(platformName, userId);
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * removeCookie is ignored here, and only this stub's db is cleared.
     */
    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here; in ShareSDK, passing true turns client single sign-on off.
     */
    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        final String userId = handedIn.remove(getName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (userId == null) {
                    l.onError(Platform.this, ACTION_USER_INFOR, new IllegalStateException(getName() + " sign-in is not available"));
                    return;
                }
                db.put("userID", userId);
                HashMap<String, Object> user = new HashMap<>();
                user.put("userID", userId);
                l.onComplete(Platform.this, ACTION_USER_INFOR, user);
            }
        });
    }
}
