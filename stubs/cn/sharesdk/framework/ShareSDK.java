// Stands in for cn.sharesdk.framework.ShareSDK of MobTech (not served by any registry): hands out
// the QQ and WeChat platforms (sign-in completes only with a user a test handed in, see Platform)
// and keeps their settings.
package cn.sharesdk.framework;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
    private static final Map<String, HashMap<String, Object>> devInfos = new HashMap<>();

    public static void setPlatformDevInfo(String platform, HashMap<String, Object> info) {
        devInfos.put(platform, info);
    }

    /**
     * 未知的平台名返回 null
     */
    public static Platform getPlatform(String name) {
        if (QQ.NAME.equals(name)) {
            return new QQ();
        }
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        // Only QQ and Wechat are known here and any other name gives null, whereas ShareSDK serves
        // many more platforms.
        return null;
    }

    public static void setActivity(Activity activity) {
    }
}
