// Stands in for com.tencent.ytcommon.util.YTCommonInterface of the Tencent Youtu SDK (vendor AAR,
// not served by any registry; the real one checks the licence in native code): no licence can be
// checked here, so initAuth always refuses (non-zero).
package com.tencent.ytcommon.util;

import android.content.Context;

public class YTCommonInterface {
    /** 授权未通过 */
    public static final int AUTH_REFUSED = -1;

    public static int initAuth(Context context, String licenseName, int type) {
        return AUTH_REFUSED;
    }
}
