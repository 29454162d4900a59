/*
 * Both failure callbacks get strings: the error code in onError and a message in onTimeOut.
 */
package com.mellania.ejianli.model;

/**
 * 网络请求回调：成功返回解析后的数据，errcode 不是 200 时走 onError，网络失败或超时走 onTimeOut
 */
public interface OnRequestListener<T> {
    void onSuccess(T result);

    void onError(String errcode);

    void onTimeOut(String errMsg);
}
