/*
 * Single-method callback that passes an arbitrary Object back to its implementer.
 */
package com.mellania.ejianli.utils;

/**
 * Fragment 或工具类向宿主 Activity 回传数据
 */
public interface CallBackValue {
    void SendMessageValue(Object strValue);
}
