// Stands in for com.iflytek.cloud.SpeechRecognizer of the iFlytek speech SDK (not served by any
// registry; the real one loads native code): there is no speech engine here, so creating the
// recogniser reports ERROR_ENGINE_NOT_AVAILABLE to the InitListener (on the main thread) and
// startListening returns that code without starting a session.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    /** 本机没有语音引擎 */
    public static final int ERROR_ENGINE_NOT_AVAILABLE = 21001;

    private final Map<String, String> parameters = new HashMap<>();

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ERROR_ENGINE_NOT_AVAILABLE);
                }
            });
        }
        return new SpeechRecognizer();
    }

    /**
     * key 为 "params" 且 value 为 null 时清空所有参数
     */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startListening(RecognizerListener listener) {
        return ERROR_ENGINE_NOT_AVAILABLE;
    }

    public void stopListening() {
    }

    public void cancel() {
    }

    public boolean destroy() {
        return true;
    }
}
