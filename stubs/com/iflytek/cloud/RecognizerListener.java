// Stands in for com.iflytek.cloud.RecognizerListener of the iFlytek speech SDK (not served by any
// registry): the events of one dictation session.
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {
    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
