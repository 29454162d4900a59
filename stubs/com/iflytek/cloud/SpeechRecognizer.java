// Stands in for com.iflytek.cloud.SpeechRecognizer of the iFlytek speech SDK (not served by any
// registry; the real one loads native code and sends the audio to iFlytek's service): the engine
// here has no microphone of its own. What the user says is handed to hear(); a dictation session
// then reports it as the SDK's JSON result (ws/cw/w, the shape the app's JsonParser reads), and a
// session with nothing heard ends with the SDK's "no speech" error. Listener calls come on the
// main thread, as the SDK's do.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    /** 没有检测到说话 */
    public static final int ERROR_NO_SPEECH = 10118;

    private static String heard;

    private final Map<String, String> parameters = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private SpeechRecognizer() {
    }

    /** What the microphone hears in the next dictation session. */
    public static synchronized void hear(String words) {
        heard = words;
    }

    private static synchronized String takeHeard() {
        String words = heard;
        heard = null;
        return words;
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        final SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Always reports 0 here, whereas the SDK reports an error code when its engine
                    // fails to initialise.
                    listener.onInit(0);
                }
            });
        }
        return recognizer;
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

    public int startListening(final RecognizerListener listener) {
        final String words = takeHeard();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
                if (words == null || words.isEmpty()) {
                    listener.onError(new SpeechError(ERROR_NO_SPEECH, "您好像没有说话哦"));
                    return;
                }
                listener.onEndOfSpeech();
                listener.onResult(new RecognizerResult(toResultJson(words)), true);
            }
        });
        return 0;
    }

    /** One result of the whole text: {"sn":1,"ls":true,"ws":[{"cw":[{"w":"..."}]}]} */
    private static String toResultJson(String words) {
        try {
            JSONObject word = new JSONObject().put("w", words);
            JSONObject segment = new JSONObject().put("cw", new JSONArray().put(word));
            return new JSONObject().put("sn", 1).put("ls", true).put("ws", new JSONArray().put(segment)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Does nothing in this stub, whereas in the SDK it ends recording so the session goes on to
     * its result.
     */
    public void stopListening() {
    }

    /**
     * Does nothing here, so a session already started still reports its result or error. The SDK's
     * cancel ends the session without further callbacks.
     */
    public void cancel() {
    }

    public boolean destroy() {
        return true;
    }
}
