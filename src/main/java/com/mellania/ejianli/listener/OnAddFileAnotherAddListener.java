/*
 * Takes no arguments, so the implementer keeps any state it needs to act on the click.
 */
package com.mellania.ejianli.listener;

/**
 * 附件控件点击“继续添加”时的回调
 */
public interface OnAddFileAnotherAddListener {
    void onAnotherAdd();
}
