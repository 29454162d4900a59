// Stands in for com.tencent.youtu.sdkkitframework.common.CommonUtils of the Tencent Youtu SDK
// (vendor AAR, not served by any registry): builds the JSON message of an SDK event.
package com.tencent.youtu.sdkkitframework.common;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

    public static String makeMessageJson(int errorCode, String tipKey, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("errorcode", errorCode);
            json.put("tips", tipKey);
            json.put("message", message);
        } catch (JSONException e) {
            // 键和值都非空, 不会发生
        }
        return json.toString();
    }
}
