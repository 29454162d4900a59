/*
 * Has the same onSuccess shape as OnRequestListener, without the two failure methods.
 */
package com.mellania.ejianli.model;

/**
 * 只关心请求成功的回调
 */
public interface OnRequestSuccessListener<T> {
    void onSuccess(T result);
}
