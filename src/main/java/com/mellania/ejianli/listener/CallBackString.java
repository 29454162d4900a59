package com.mellania.ejianli.listener;

/**
 * 返回string回调
 */
public interface CallBackString {
    /**
     * 回调
     */
    void backSting(String sting);
}
