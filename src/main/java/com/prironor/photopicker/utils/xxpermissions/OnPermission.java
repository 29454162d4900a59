package com.prironor.photopicker.utils.xxpermissions;

import java.util.List;

// 回调监听
public interface OnPermission {
    /**
     * Receives the list of granted permissions plus the isAll flag.
     */
    void hasPermission(List<String> hasPermissions, boolean isAll);
    
    
    /**
     * Receives a permission list plus the quick flag.
     */
    void noPermission(List<String> hasPermissions, boolean quick);
}
