// Stands in for com.hyphenate.exceptions.HyphenateException of the Easemob chat SDK (its served
// build loads native code): a failed chat call, with its EMError code.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return getMessage();
    }
}
