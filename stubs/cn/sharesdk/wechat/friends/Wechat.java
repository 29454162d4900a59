// Stands in for cn.sharesdk.wechat.friends.Wechat of MobTech's ShareSDK (not served by any
// registry): the WeChat platform (sign-in completes only with a user a test handed in, see
// Platform).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
