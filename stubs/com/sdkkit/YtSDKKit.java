// Stands in for com.sdkkit.YtSDKKit of the Tencent Youtu face SDK (vendor AAR, not served by any
// registry; the real one runs on native code): keeps the configuration per work mode, but there is
// no face engine here, so every process reports onProcessFailed(ERROR_NOT_AVAILABLE) on the main
// thread.
package com.sdkkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class YtSDKKit {
    /** 本机没有人脸识别引擎 */
    public static final int ERROR_NOT_AVAILABLE = 300100;
    private static final String TAG = "YtSDKKit";
    private static YtSDKKit instance;

    private final Map<YtSDKKitWorkMode, JSONObject> configs = new EnumMap<>(YtSDKKitWorkMode.class);
    private Bitmap compareImage;

    public enum YtSDKKitWorkMode {
        YT_SDK_WM_SILENT_LIVENESS, YT_SDK_WM_REFLECT_LIVENESS
    }

    public interface IYtSDKKitResultListener {
        void onProcessSucceed(HashMap<String, Object> result);

        void onProcessFailed(int errorCode, String message);
    }

    public static synchronized YtSDKKit getInstance() {
        if (instance == null) {
            instance = new YtSDKKit();
        }
        return instance;
    }

    /**
     * sdkConfig 中以工作模式名为键的对象作为该模式的配置
     */
    public synchronized void initWithConfig(String sdkConfig, String uiConfig) {
        configs.clear();
        try {
            JSONObject json = new JSONObject(sdkConfig);
            for (YtSDKKitWorkMode mode : YtSDKKitWorkMode.values()) {
                JSONObject modeConfig = json.optJSONObject(mode.name());
                if (modeConfig != null) {
                    configs.put(mode, modeConfig);
                }
            }
        } catch (JSONException | NullPointerException e) {
            Log.e(TAG, "bad sdk config", e);
        }
    }

    /**
     * 返回该模式的配置对象 (可直接修改), 没有时新建一个空的
     */
    public synchronized JSONObject getSDKConfig(YtSDKKitWorkMode mode) {
        JSONObject config = configs.get(mode);
        if (config == null) {
            config = new JSONObject();
            configs.put(mode, config);
        }
        return config;
    }

    public synchronized void setCompareImage(Bitmap image) {
        this.compareImage = image;
    }

    public void startProcesssWith(Context context, YtSDKKitWorkMode mode, final IYtSDKKitResultListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onProcessFailed(ERROR_NOT_AVAILABLE, "face check is not available on this device");
            }
        });
    }
}
