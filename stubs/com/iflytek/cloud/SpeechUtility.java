// Stands in for com.iflytek.cloud.SpeechUtility of the iFlytek speech SDK (not served by any
// registry; the real one loads native code): the speech engine is not available here (see
// SpeechRecognizer), so there is nothing to set up.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private SpeechUtility() {
    }

    public static SpeechUtility createUtility(Context context, String params) {
        // Context and params are ignored here, whereas the iFlytek SDK sets up its speech service
        // from params such as the app id.
        return new SpeechUtility();
    }
}
