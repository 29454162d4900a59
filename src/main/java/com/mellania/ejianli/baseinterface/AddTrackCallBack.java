/*
 * The only method makes the interface easy to implement as an anonymous class.
 */
package com.mellania.ejianli.baseinterface;

/**
 * 添加轨迹结束后的回调，参数表示轨迹是否添加成功
 */
public interface AddTrackCallBack {
    void finishNow(boolean isSuccess);
}
