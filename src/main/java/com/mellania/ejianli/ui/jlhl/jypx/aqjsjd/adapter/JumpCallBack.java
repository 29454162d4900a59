/*
 * Declares one no-argument callback, jumpTo, with no result.
 */
package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.adapter;

/**
 * 列表里点击后需要跳转页面的回调
 */
public interface JumpCallBack {
    void jumpTo();
}
