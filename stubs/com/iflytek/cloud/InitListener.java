// Stands in for com.iflytek.cloud.InitListener of the iFlytek speech SDK (not served by any
// registry; the real one loads native code): the result of creating a recogniser (0 = ready).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
