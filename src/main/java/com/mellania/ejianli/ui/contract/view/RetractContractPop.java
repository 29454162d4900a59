/*
 * Only passes the context to PopupWindow; it sets no content, size or behavior of its own.
 */
package com.mellania.ejianli.ui.contract.view;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * 撤回合同的弹窗
 */
public class RetractContractPop extends PopupWindow {

    public RetractContractPop(Context context) {
        super(context);
    }
}
