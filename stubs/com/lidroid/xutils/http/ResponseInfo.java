// Stands in for xUtils 2 (com.lidroid.xutils, no registry serves it): what a finished request
// hands to RequestCallBack.onSuccess; result is the body text, or the File of a download.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    /**
     * Only result is kept, while the library's ResponseInfo also carries the status code, reason
     * phrase and headers.
     */
    public final T result;

    ResponseInfo(T result) {
        this.result = result;
    }
}
