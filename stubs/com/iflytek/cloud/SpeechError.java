// Stands in for com.iflytek.cloud.SpeechError of the iFlytek speech SDK (not served by any
// registry): a recognition error with its code and description.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + "(错误码:" + errorCode + ")" : getMessage();
    }
}
