// Stands in for com.hyphenate.EMCallBack of the Easemob chat SDK (its served build loads native
// code): the result callback of sign-in, sign-out and sending.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
