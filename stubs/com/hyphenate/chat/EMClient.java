// Stands in for com.hyphenate.chat.EMClient of the Easemob chat SDK (its served build loads native
// code in init): a plain in-memory chat service for this device. Sign-in checks the account's
// password (the first sign-in of an account on this device sets it), keeps the current user and
// tells the connection listeners; results come back on the main thread.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sign-in checks only a password map on this device, where an account's first sign-in sets its
 * password, unlike the Easemob SDK, which authenticates against its server.
 */
public class EMClient {
    private static EMClient instance;

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMContactManager contactManager = new EMContactManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    /** 本机上登录过的账号及其密码 */
    private final Map<String, String> accounts = new HashMap<>();
    private volatile String currentUser;

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        final int error;
        final String description;
        synchronized (this) {
            if (username == null || username.trim().isEmpty()) {
                error = EMError.INVALID_USER_NAME;
                description = "invalid user name";
            } else if (password == null || password.isEmpty()) {
                error = EMError.INVALID_PASSWORD;
                description = "invalid password";
            } else if (currentUser != null) {
                error = EMError.USER_ALREADY_LOGIN;
                description = "already logged in as " + currentUser;
            } else if (accounts.containsKey(username) && !accounts.get(username).equals(password)) {
                error = EMError.USER_AUTHENTICATION_FAILED;
                description = "wrong user name or password";
            } else {
                accounts.put(username, password);
                currentUser = username;
                error = EMError.EM_NO_ERROR;
                description = null;
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (error != EMError.EM_NO_ERROR) {
                    if (callback != null) {
                        callback.onError(error, description);
                    }
                    return;
                }
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * The unbindToken flag is ignored here; the Easemob SDK uses it to unbind the device's push
     * token.
     */
    public int logout(boolean unbindToken) {
        currentUser = null;
        return EMError.EM_NO_ERROR;
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        logout(unbindToken);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /**
     * 回调都在主线程执行
     */
    void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
