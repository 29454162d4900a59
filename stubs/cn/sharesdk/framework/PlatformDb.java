// Stands in for cn.sharesdk.framework.PlatformDb of MobTech's ShareSDK (not served by any registry):
// the signed-in account of a platform: empty until a sign-in completes.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    private final Map<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return values.get("userID");
    }

    public String exportData() {
        return new org.json.JSONObject(values).toString();
    }

    void put(String key, String value) {
        values.put(key, value);
    }

    void clear() {
        values.clear();
    }
}
