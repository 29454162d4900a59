/*
 * Takes no arguments, so the listener must already know which person was removed.
 */
package com.mellania.ejianli.ui.contract.inteface;

/**
 * 删除人员成功的回调
 */
public interface DelPersonCallBack {
    void removeSuccees();
}
