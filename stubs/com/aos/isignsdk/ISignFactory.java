// Stands in for com.aos.isignsdk.ISignFactory of the AOS iSign e-signature SDK (vendor SDK, not
// served by any registry): the signing service cannot be reached here, so every makeSign answers,
// on the main thread, a failed result {"success": false, "message"/"msg": reason} together with the
// error.
package com.aos.isignsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class ISignFactory {

    public static ISign createISign(Context context, String appId, String token, String accessCode, String secretKey) {
        // Every argument is ignored here and no signing service is called, so each makeSign with a
        // callback fails; the vendor SDK signs through its service.
        return new ISign() {
            @Override
            public void makeSign(String userCode, String mobile, final Callback<Map<String, Object>> callback) {
                if (callback == null) {
                    return;
                }
                final String reason = "电子签章服务不可用";
                final Map<String, Object> result = new HashMap<>();
                result.put("success", false);
                result.put("message", reason);
                result.put("msg", reason);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(result, new IllegalStateException("signing service not available: "
                                + ISignConfig.getInstance().getBaseURL()));
                    }
                });
            }
        };
    }
}
