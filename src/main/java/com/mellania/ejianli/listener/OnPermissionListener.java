package com.mellania.ejianli.listener;

import java.util.List;

/**
 * 申请权限监听
 */
public interface OnPermissionListener {

    /**
     * 全部同意
     */
    void applySuccess();

    /**
     * 有拒绝
     */
    void applyReject();

    /**
     * 拒绝不再次提示
     */
    void applyNeverReject(List<String> neverReject);

}
