package com.mellania.ejianli.listener;

/**
 * 新增附件监听
 */
public interface OnAddFileChangedListener {

    /**
     * 附件增加回调
     */
    void onChange(String sting);

}
