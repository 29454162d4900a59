/*
 * A single-method callback; the implementer decides what the clicked View does.
 */
package com.mellania.ejianli.listener;

import android.view.View;

/**
 * 对话框按钮点击回调，参数是被点击的按钮
 */
public interface DialogButtonOnClickListener {
    void onClick(View v);
}
