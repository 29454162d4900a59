// Stands in for xUtils 2 (com.lidroid.xutils, no registry serves it): the callback of
// HttpUtils.send/download. Every method is called on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public RequestCallBack() {
    }

    /** 请求开始前 */
    public void onStart() {
    }

    /** 上传或下载进度; isUploading 为 true 时是请求体的发送进度 */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    /** 请求被 HttpHandler.cancel() 取消后 */
    public void onCancelled() {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** error.getExceptionCode() 是 HTTP 状态码, 连接失败时为 0 */
    public abstract void onFailure(HttpException error, String msg);
}
