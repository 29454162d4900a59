// Stands in for com.mob.MobSDK of MobTech (not served by any registry): the MobTech services are
// not available here, so initialising and the privacy consent have nothing to set up.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context, String appKey, String appSecret) {
    }

    /**
     * callback 未用到 (应用传 null)
     */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
