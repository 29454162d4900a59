package com.mellania.ejianli.model;

/**
 * Subclasses implement only onSuccess. Errors and timeouts are dropped silently.
 */
public abstract class AbstractOnRequestSuccessListener<T> implements OnRequestListener<T> {

    @Override
    public void onError(String errcode) {

    }

    @Override
    public void onTimeOut(String errMsg) {

    }

}
