/*
 * Decides whether a role code may assign acceptance tasks. Null, or any code other than "3" to
 * "6", gives false.
 */
package com.mellania.ejianli.ui.house;

/**
 * 分户验收权限
 */
public class UtilHouse {

    /**
     * 权限 "3"~"6" 有“我的分配”，可以分配任务
     */
    public static boolean isAssigner(String authorization) {
        return "3".equals(authorization) || "4".equals(authorization)
                || "5".equals(authorization) || "6".equals(authorization);
    }
}
