/*
 * Two methods an implementer supplies, each given one int position.
 */
package com.mellania.ejianli.ui.newhostory.jjgd.fragment;

/**
 * 归档资料选中/取消选中的回调，position 为列表中的位置
 */
public interface ArchiveAddCallBack {
    void add(int position);

    void del(int position);
}
