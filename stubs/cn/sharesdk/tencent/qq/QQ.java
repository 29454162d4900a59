// Stands in for cn.sharesdk.tencent.qq.QQ of MobTech's ShareSDK (not served by any registry): the
// QQ platform (sign-in completes only with a user a test handed in, see Platform).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
