// Stands in for cn.sharesdk.framework.PlatformActionListener of MobTech's ShareSDK (not served by
// any registry): the result of a platform action (sign-in / user info).
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
