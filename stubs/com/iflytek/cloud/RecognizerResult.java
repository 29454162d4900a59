// Stands in for com.iflytek.cloud.RecognizerResult of the iFlytek speech SDK (not served by any
// registry): one recognition result (JSON or plain text).
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
